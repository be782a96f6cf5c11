package com.ixdedor.worldcup.web;

import android.webkit.WebView;

import org.json.JSONObject;

/**
 * Webview Callback
 */
public interface WebBridgeCallbacks {

	void onLoginSuccess();

	void onUrlChanged(String url);

	/**
	 * JsBridge.openPage passes its title as target, messageTitle as title and message as modal.
	 */
	void openPage(String target, String title, JSONObject modal);	

	boolean shouldOverrideUrl(WebView view, String targetUrl);

	void onLoginFailure();

	void onTitleChanged(String pageTitle);
	
	/**
	 * When no callback is set, JsBridge reports false instead.
	 */
	boolean isApplicationPage();
	
}
