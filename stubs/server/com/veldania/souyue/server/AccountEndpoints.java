/*
 * Backend replacement, part of BackendServer: the signed-in user's own lists. A request's token
 * names a user ("users": token, state "ok" | "equipment", error); an unknown token has expired.
 */
package com.veldania.souyue.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

class AccountEndpoints {
	static final int TOKEN_EXPIRED = 700;
	static final int EQUIPMENT_TEST = 800;

	static void register(final BackendServer server) {
		server.on("/d3api2/interest/my.groovy", r -> ownList(server, r, "interests"));
		server.on("/d3api2/subscribe/list.groovy", r -> ownList(server, r, "subscriptions"));
	}

	private static String ownList(BackendServer server, BackendServer.Request r, String kind) {
		String token = r.get("token", "");
		List<JsonObject> users = server.owned("users", "token", token);
		if (users.isEmpty()) {
			return BackendServer.answer(TOKEN_EXPIRED, new JsonArray());
		}
		JsonObject user = users.get(0);
		if (user.has("state") && "equipment".equals(user.get("state").getAsString())) {
			return BackendServer.answer(EQUIPMENT_TEST, new JsonArray());
		}
		if (user.has("error")) {
			return BackendServer.answer(500, user.get("error").getAsString(), new JsonArray());
		}
		return BackendServer.answer(200, server.owned(kind, "token", token));
	}
}
