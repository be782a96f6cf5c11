/*
 * Adapts the map page's web bridge to the map picker screen. Only script events do anything: each
 * one hands its data to the activity's handleResult. Every other callback does nothing or answers
 * false.
 */
package com.ixdedor.worldcup.activity;

import android.webkit.WebView;

import com.ixdedor.worldcup.web.WebBridgeCallbacks;

import org.json.JSONObject;

/**
 * The map page's callbacks: the place the page picks (its script event's data) becomes the
 * screen's result.
 */
class SearchMapFragmentListener implements WebBridgeCallbacks {
	final SearchMapActivity activity;

	SearchMapFragmentListener(SearchMapActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onScriptEvent(String action, String resultStatus, JSONObject resultData) {
		// Action and status are not checked, so any event's data, even from a failed event,
		// becomes the result.
		activity.handleResult(resultData);
	}

	@Override
	public boolean handleUrl(WebView webView, String url) {
		// False leaves every URL for the WebView to load itself.
		return false;
	}

	@Override
	public void onTitleChanged(String title) {
	}

	@Override
	public void onNavigate(String pageId) {
	}

	@Override
	public void onPageReady() {
	}

	@Override
	public void onPageClose() {
	}

	@Override
	public boolean canGoBack() {
		return false;
	}
}
