/*
 * Backend replacement, part of BackendServer: the social tab's lists. The link guide ("links":
 * id, title, streetname, neturl), the hot items of the asked city ("hotItems": city, id, name),
 * the recommended circles a page at a time ("circles": id, name) and the past topics ("topics":
 * title).
 */
package com.veldania.souyue.server;

import com.google.gson.JsonObject;

import java.util.List;

class SocialEndpoints {
	static void register(final BackendServer server) {
		server.on("/qyzc/linkGuide.groovy", r -> BackendServer.wrap("data", server.list("links")).toString());
		server.on("/qyzc/historyTopics.groovy", r -> BackendServer.wrap("data", server.list("topics")).toString());
		server.on("/qyzc/hotItems.groovy", r -> {
			List<JsonObject> items = server.owned("hotItems", "city", r.get("cityName", ""));
			JsonObject out = BackendServer.wrap("data", items);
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
}
