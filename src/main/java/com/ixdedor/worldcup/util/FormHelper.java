package com.ixdedor.worldcup.util;

import com.ixdedor.worldcup.json.JsonUtils;
import com.teldezo.activead.android.net.QueryStringBuilder;

import java.util.Iterator;

import org.json.JSONObject;

/**
 * URL-encoded (UTF-8) form and query string builder: k=v&k2=v2.
 */
public class FormHelper extends QueryStringBuilder {

	public FormHelper() {
	}

	public FormHelper(String key, String value) {
		append(key, value);
	}

	public FormHelper put(String key, String value) {
		append(key, value);
		return this;
	}

	public FormHelper add(String key, String value) {
		return put(key, value);
	}

	/**
	 * One field for each key of the object, its value read as text ("" when it can't be).
	 */
	public static FormHelper fromJson(JSONObject data) {
		FormHelper form = new FormHelper();
		Iterator<String> keys = data.keys();
		while (keys.hasNext()) {
			String key = keys.next();
			form.put(key, JsonUtils.getString(key, "", data));
		}
		return form;
	}

	public String build() {
		return getQuery();
	}
}
