package com.ixdedor.worldcup.util;

import com.teldezo.activead.android.net.QueryStringBuilder;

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

	public String build() {
		return getQuery();
	}
}
