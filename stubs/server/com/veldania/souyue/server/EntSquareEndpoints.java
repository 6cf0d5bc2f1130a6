/*
 * Backend replacement, part of BackendServer: the enterprise square. Kept things: "ads" (type,
 * title, img, chosen, shop), "categories" (cid1, cid2, bgcolor, apic_b), "cities" (id, code,
 * cityName), "shops" (id, name, address, city (a city id), cid1, cid2, lat, lng, logo) and, for the
 * map's search, "pois" (id, title, type, lat, lng).
 */
package com.veldania.souyue.server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

class EntSquareEndpoints {

	static void register(final BackendServer server) {
		server.on("/qyzc/adv.groovy", r -> BackendServer.wrap("adv", server.list("ads")).toString());
		server.on("/qyzc/categories.groovy", r -> BackendServer.wrap("categories", server.list("categories")).toString());
		server.on("/ent/city/all", r -> BackendServer.GSON.toJson(server.list("cities")));
		server.on("/ent/shop/recommend", r -> shops(server, r, false));
		server.on("/ent/shop/nearby", r -> shops(server, r, true));
		server.on("/place/around", r -> pois(server, r));
	}

	/** The city's shops that match the name and categories asked for; nearby ones nearest first. */
	private static String shops(BackendServer server, BackendServer.Request r, boolean nearby) {
		String city = r.get("city", "");
		String name = r.get("name", "");
		String cid1 = r.get("cid1", "0");
		String cid2 = r.get("cid2", "0");
		double lat = Double.parseDouble(r.get("lat", "0"));
		double lng = Double.parseDouble(r.get("lng", "0"));
		List<JsonObject> found = new ArrayList<>();
		for (JsonObject shop : server.owned("shops", "city", city)) {
			if (text(shop, "name").contains(name) && ("0".equals(cid1) || cid1.equals(text(shop, "cid1")))
					&& ("0".equals(cid2) || cid2.equals(text(shop, "cid2")))) {
				if (lat != 0 || lng != 0) {
					shop.addProperty("distance", Math.round(metres(lat, lng, shop)));
				}
				found.add(shop);
			}
		}
		if (nearby) {
			found.sort(Comparator.comparingDouble(s -> s.get("distance").getAsDouble()));
		}
		return BackendServer.page(found, r.getInt("pno", 1), r.getInt("psize", 10)).toString();
	}

	/** POIs whose title or type holds the keyword, within radius metres of location, nearest first. */
	private static String pois(BackendServer server, BackendServer.Request r) {
		String id = r.get("id", null);
		String keyword = r.get("keywords", "");
		String[] at = r.get("location", "0,0").split(",");
		double lat = Double.parseDouble(at[0]);
		double lng = Double.parseDouble(at[1]);
		int radius = r.getInt("radius", Integer.MAX_VALUE);
		List<JsonObject> found = new ArrayList<>();
		for (JsonObject poi : server.list("pois")) {
			if (id != null ? id.equals(text(poi, "id"))
					: (text(poi, "title").contains(keyword) || text(poi, "type").contains(keyword))
							&& metres(lat, lng, poi) <= radius) {
				found.add(poi);
			}
		}
		found.sort(Comparator.comparingDouble(p -> metres(lat, lng, p)));
		return BackendServer.page(found, r.getInt("page", 0) + 1, r.getInt("offset", 20)).toString();
	}

	private static String text(JsonObject thing, String field) {
		return thing.has(field) ? thing.get(field).getAsString() : "";
	}

	/** Great-circle distance in metres from (lat, lng) to the thing's lat and lng. */
	static double metres(double lat, double lng, JsonObject thing) {
		double lat2 = Math.toRadians(thing.get("lat").getAsDouble());
		double lat1 = Math.toRadians(lat);
		double dLng = Math.toRadians(thing.get("lng").getAsDouble() - lng);
		double a = Math.pow(Math.sin((lat2 - lat1) / 2), 2) + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(dLng / 2), 2);
		return 2 * 6371000 * Math.asin(Math.sqrt(a));
	}
}
