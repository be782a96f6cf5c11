/*
 * Reads fields from an org.json JSONObject without throwing. A missing key, a value of the wrong
 * type or null data yields the given default for numbers and strings, and null for objects and
 * arrays.
 */
package com.ixdedor.worldcup.json;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonUtils {

	public static int getInt(String key, int defaultValue, JSONObject data) {
		int result = defaultValue;
		try {
			result = data.getInt(key);
		} catch (Exception e) {
			result = defaultValue;
		}
		return result;
	}

	public static long getLong(String key, long defaultValue, JSONObject data) {
		long result = defaultValue;
		try {
			result = data.getLong(key);
		} catch (Exception e) {
			result = defaultValue;
		}
		return result;
	}

	/**
	 * Any value type is converted with toString, so a number 5 returns "5"; only a missing key or
	 * null data falls back to the default.
	 */
	public static String getString(String key, String defaultValue, JSONObject data) {
		String result = defaultValue;
		try {
			Object obj = data.get(key);
			result = obj.toString();
		} catch (Exception e) {
		}
		return result;
	}
	/**
	 * Returns null when the key is absent or its value is not an object.
	 */
	public static JSONObject getJsonObject(String key, JSONObject data) {
		JSONObject result = null;
		try {
			result = data.getJSONObject(key);
		} catch (Exception e) {
		}
		return result;
	}
	/**
	 * Returns null when the key is absent or its value is not an array.
	 */
	public static JSONArray getJsonArray(String key, JSONObject data) {
		JSONArray result = null;
		try {
			result = data.getJSONArray(key);
		} catch (Exception e) {
		}
		return result;
	}
}
