/*
 * Parses the whole answer once in the constructor and keeps its head object and its body element.
 * Malformed JSON or a top level that is not an object throws right there.
 */
package com.veldania.souyue.net;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * An answer of the form {"head":{"status":200,...},"body":...}.
 */
public class HttpJsonResponse {
	private final JsonObject head;
	private final JsonElement body;

	public HttpJsonResponse(String json) {
		JsonObject all = JsonParser.parseString(json).getAsJsonObject();
		head = all.getAsJsonObject("head");
		body = all.get("body");
	}

	public int getCode() {
		// This throws if head or its status is missing; a numeric string such as "200" also reads
		// as 200.
		return head.get("status").getAsInt();
	}

	public String getHeadString(String key) {
		JsonElement e = head.get(key);
		return e == null || e.isJsonNull() ? null : e.getAsString();
	}

	public JsonElement getBody() {
		return body;
	}

	public JsonArray getBodyArray() {
		// This throws unless the body is a JSON array.
		return body.getAsJsonArray();
	}
}
