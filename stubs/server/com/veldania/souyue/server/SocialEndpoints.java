/*
 * Backend replacement, part of BackendServer: the social tab's lists. The link guide ("links":
 * id, title, streetname, neturl), the hot items of the asked city ("hotItems": city, id, name),
 * the recommended circles a page at a time ("circles": id, name) and the past topics ("topics":
 * title).
 */
package com.veldania.souyue.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

class SocialEndpoints {
	static void register(final BackendServer server) {
		server.on("/qyzc/linkGuide.groovy", r -> all(server.list("links")).toString());
		server.on("/qyzc/historyTopics.groovy", r -> all(server.list("topics")).toString());
		server.on("/qyzc/hotItems.groovy", r -> {
			List<JsonObject> items = server.owned("hotItems", "city", r.get("cityName", ""));
			JsonObject out = all(items);
			out.addProperty("total", String.valueOf(items.size()));
			return out.toString();
		});
		server.on("/qyzc/recommendCircles.groovy", r -> {
			List<JsonObject> circles = server.list("circles");
			JsonObject data = new JsonObject();
			data.addProperty("total", String.valueOf(circles.size()));
			data.add("lists", BackendServer.page(circles, r.getInt("pi", 1), r.getInt("ps", 10)));
			JsonObject out = new JsonObject();
			out.add("data", data);
			return out.toString();
		});
	}

	/** {"data":[...]} of the given things. */
	private static JsonObject all(List<JsonObject> things) {
		JsonArray data = new JsonArray();
		for (JsonObject thing : things) {
			data.add(thing);
		}
		JsonObject out = new JsonObject();
		out.add("data", data);
		return out;
	}
}
