package com.ixdedor.worldcup.activity;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

/**
 * The chat server's answer: {"result_code":"0000" on success, "result_msg", ...}.
 */
class ErmsResponse {
	final JsonObject body;

	ErmsResponse(String text) {
		JsonObject parsed = null;
		try {
			parsed = new Gson().fromJson(text, JsonObject.class);
		} catch (Exception e) {
			parsed = null;
		}
		body = parsed;
	}

	boolean isSuccess() {
		return body != null && body.has("result_code") && "0000".equals(body.get("result_code").getAsString());
	}

	String get(String key) {
		return body != null && body.has(key) && !body.get(key).isJsonNull() ? body.get(key).getAsString() : null;
	}

	String message() {
		return get("result_msg");
	}
}
