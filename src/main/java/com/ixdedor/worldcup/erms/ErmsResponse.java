/*
 * Parses the chat server's reply text once with Gson. Text that isn't a JSON object leaves body
 * null; isSuccess is then false and every get returns null.
 */
package com.ixdedor.worldcup.erms;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

/**
 * The chat server's answer: {"result_code":"0000" on success, "result_msg", ...}.
 */
public class ErmsResponse {
	public final JsonObject body;

	public ErmsResponse(String text) {
		JsonObject parsed = null;
		try {
			parsed = new Gson().fromJson(text, JsonObject.class);
		} catch (Exception e) {
			parsed = null;
		}
		body = parsed;
	}

	public boolean isSuccess() {
		return body != null && body.has("result_code") && "0000".equals(body.get("result_code").getAsString());
	}

	public String get(String key) {
		// A missing key or a JSON null gives null; {"talk_id":"T1"} gives "T1".
		return body != null && body.has(key) && !body.get(key).isJsonNull() ? body.get(key).getAsString() : null;
	}

	public String message() {
		return get("result_msg");
	}
}
