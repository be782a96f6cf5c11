package com.ixdedor.worldcup.web;

import android.webkit.WebView;

import org.json.JSONObject;

/**
 * Webview Callback
 */
public interface WebBridgeCallbacks {

	void onPageReady();

	void onNavigate(String url);

	/**
	 * JsBridge.openPage passes its title as action, messageTitle as resultStatus and message as resultData.
	 */
	void onScriptEvent(String action, String resultStatus, JSONObject resultData);	

	boolean handleUrl(WebView view, String targetUrl);

	void onPageClose();

	void onTitleChanged(String pageTitle);
	
	/**
	 * When no callback is set, JsBridge reports false instead.
	 */
	boolean canGoBack();
	
}
