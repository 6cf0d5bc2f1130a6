/*
 * Backend replacement, part of BackendServer: the news channels ("newsChannels": title) and the
 * signed-in user's enterprise ("userEnterprises": token, url, logo, company, ...).
 */
package com.veldania.souyue.server;

import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.List;

class NewsEndpoints {
	static void register(final BackendServer server) {
		server.on("/d3api2/webdata/homepage.groovy", r -> BackendServer.answer(200, server.list("newsChannels")));
		server.on("/qyzc/userEnterprise.groovy", r -> {
			List<JsonObject> mine = server.owned("userEnterprises", "token", r.get("token", ""));
			return BackendServer.answer(200, mine.isEmpty() ? JsonNull.INSTANCE : mine.get(0));
		});
	}
}
