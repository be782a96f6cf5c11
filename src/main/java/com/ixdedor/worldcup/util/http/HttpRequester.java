package com.ixdedor.worldcup.util.http;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;

/**
 * Builds the loopj client for a request: its timeout and the URL it is for.
 */
public class HttpRequester {
	private int timeout = 30 * 1000;
	private String url;

	private HttpRequester() {
	}

	public static HttpRequester getInstance(Context context) {
		return new HttpRequester();
	}

	public static HttpRequester with(Context context) {
		return getInstance(context);
	}

	public HttpRequester setTimeout(int timeout) {
		this.timeout = timeout;
		return this;
	}

	/** The settings are the request timeout in milliseconds. */
	public HttpRequester applySettings(int timeout) {
		return setTimeout(timeout);
	}

	public HttpRequester setUrl(String url) {
		this.url = url;
		return this;
	}

	public AsyncHttpClient createClient() {
		AsyncHttpClient client = new AsyncHttpClient();
		client.setTimeout(timeout);
		return client;
	}

	public AsyncHttpClient getClient() {
		return createClient();
	}

	public AsyncHttpClient build() {
		return createClient();
	}
}
