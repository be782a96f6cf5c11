/*
 * Builds a query string of URL-encoded key=value pairs joined by ampersands. Example: append("q",
 * "a b") then append("n", "1") gives q=a+b&n=1.
 */
package com.teldezo.activead.android.net;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class QueryStringBuilder {
	private void appendEncoded(String key, String value) {
		try {
			query += URLEncoder.encode(key, "UTF-8");
			query += "=";
			query += URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException("Broken VM does not support UTF-8");
		}
	}

	private String query = "";

	public String getQuery() {
		return query;
	}

	/**
	 * An ampersand is added only when the query already holds a pair.
	 */
	public void append(String key, String value) {
		if (TextUtils.isEmpty(query) == false)
			query += "&";

		appendEncoded(key, value);
	}

	@Override
	public String toString() {
		return getQuery();
	}
}
