/*
 * Backend replacement, part of BackendServer: what the enterprise home pages share, the carousel
 * ads and notices of each page type ("carouselAds" / "notices": type, title, url).
 */
package com.veldania.souyue.server;

class TradeEndpoints {
	static void register(final BackendServer server) {
		server.on("/qyzc/carouselAds.groovy", r -> ofType(server, "carouselAds", r));
		server.on("/qyzc/notices.groovy", r -> ofType(server, "notices", r));
	}

	private static String ofType(BackendServer server, String kind, BackendServer.Request r) {
		return BackendServer.wrap("data", server.owned(kind, "type", r.get("type", ""))).toString();
	}
}
