/*
 * Backend replacement, part of BackendServer: what the not-signed-in home page lists. Kinds:
 * "enterprises" (ei_name, srpid: the new enterprises, in the order added), "companies" (com_name,
 * srpid: the recommended companies), and the mall's "shops" and "products" (mallid, id, name).
 */
package com.veldania.souyue.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

class HomeEndpoints {
	static final int COMPANY_PAGE = 10;

	static void register(final BackendServer server) {
		server.on("/qyzc/enterprise/new", r -> newEnterprises(server, r));
		server.on("/qyzc/enterpriseByName.groovy", r -> enterprisesByName(server, r));
		server.on("/mobile/recommendCompany", r -> companies(server, r));
		server.on("/mobile/majaxLoadData", r -> mall(server, r));
	}

	/** .../enterprise/new/{start}/{count}: {"code":"1","data":[...]}; code "0" for a bad range. */
	private static String newEnterprises(BackendServer server, BackendServer.Request r) {
		String[] range = r.path.substring("/qyzc/enterprise/new/".length()).split("/");
		try {
			int start = Integer.parseInt(range[0]);
			int count = Integer.parseInt(range[1]);
			List<JsonObject> all = server.list("enterprises");
			return coded("1", all.subList(Math.min(start, all.size()), Math.min(start + count, all.size())));
		} catch (RuntimeException e) {
			return coded("0", new ArrayList<JsonObject>());
		}
	}

	/**
	 * vc: the query in URL-safe Base64 (Utils.encryptWebUrl); its enterpriseName holds "|||"-joined
	 * subscription keywords, "@" + ei_name. Code "0" when none of them names an enterprise.
	 */
	private static String enterprisesByName(BackendServer server, BackendServer.Request r) {
		String query = new String(Base64.getUrlDecoder().decode(r.get("vc", "")), StandardCharsets.UTF_8);
		List<String> names = new ArrayList<>();
		for (String pair : query.split("&")) {
			if (pair.startsWith("enterpriseName=")) {
				names = Arrays.asList(URLDecoder.decode(pair.substring(15), StandardCharsets.UTF_8).split("\\|\\|\\|"));
			}
		}
		List<JsonObject> found = new ArrayList<>();
		for (JsonObject e : server.list("enterprises")) {
			if (names.contains("@" + e.get("ei_name").getAsString())) {
				found.add(e);
			}
		}
		return coded(found.isEmpty() ? "0" : "1", found);
	}

	/** POST pagenum: {"state":"200","data":{"total":n,"lists":[the page]}}. */
	private static String companies(BackendServer server, BackendServer.Request r) {
		List<JsonObject> all = server.list("companies");
		JsonObject data = new JsonObject();
		data.addProperty("total", all.size());
		data.add("lists", BackendServer.page(all, r.getInt("pagenum", 1), COMPANY_PAGE));
		JsonObject out = new JsonObject();
		out.addProperty("state", "200");
		out.add("data", data);
		return out.toString();
	}

	/** POST mallid, callback: callback({"window":[shops as type "3", products as type "2"]}). */
	private static String mall(BackendServer server, BackendServer.Request r) {
		String mall = r.get("mallid", "");
		JsonArray windows = new JsonArray();
		windows.add(window("3", server.owned("shops", "mallid", mall)));
		windows.add(window("2", server.owned("products", "mallid", mall)));
		JsonObject out = new JsonObject();
		out.add("window", windows);
		return r.get("callback", "") + "(" + out + ")";
	}

	private static JsonObject window(String type, List<JsonObject> items) {
		JsonObject content = new JsonObject();
		content.add("dataList", BackendServer.GSON.toJsonTree(items));
		JsonObject window = new JsonObject();
		window.addProperty("window_type", type);
		window.add("windowContent", content);
		return window;
	}

	private static String coded(String code, List<JsonObject> items) {
		JsonObject out = new JsonObject();
		out.addProperty("code", code);
		out.add("data", BackendServer.GSON.toJsonTree(items));
		return out.toString();
	}
}
