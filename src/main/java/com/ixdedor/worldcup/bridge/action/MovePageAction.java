/*
 * Forwards a navigation request from the page to the hosting JsBridge. It takes url from the
 * payload and rejects a missing or empty value with -1. Server-relative paths are made absolute,
 * and the result is passed to handleCommand before the call replies with code 0.
 */
package com.ixdedor.worldcup.bridge.action;

import android.text.TextUtils;

import com.ixdedor.worldcup.web.JsBridge;
import com.ixdedor.worldcup.bridge.core.ApiPlugin;
import com.ixdedor.worldcup.bridge.core.CallResult;
import com.ixdedor.worldcup.global.AppConfig;
import com.ixdedor.worldcup.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Bridge API - movePage
 */
public class MovePageAction extends ApiPlugin {

	@Override
	public void execute(String actionName, String callbackName, JSONObject data) {
		Logger.log("MovePage", "Method is [" + actionName + "]");

		pluginName = callbackName;

		String url = null;

		try {
			url = data.getString("url");
		} catch (JSONException e) {
			// Exception is not handled.
		}

		Logger.info("MovePage", "url[" + url + "]");

		if (TextUtils.isEmpty(url)) {
			callbackError(callbackName, new CallResult(-1));
			return;
		}

		// Named native screens are passed through unchanged; other relative paths go to the server.
		if (url.startsWith("http://") == false &&
				url.startsWith("https://") == false &&
				"subway".equals(url) == false &&
				"airbus".equals(url) == false &&
				"searchMap".equals(url) == false &&
				"beacon".equals(url) == false &&
				"beacon_info".equals(url) == false) {
			// The server address is joined to the path by plain concatenation, so the slash
			// between them has to come from one side or the other.
			url = AppConfig.getServerUrl() + url;
		}

		JsBridge jsBridge = (JsBridge) getApiContext();
		// handleCommand receives either an absolute URL or one of the five screen names that were
		// left unchanged above.
		jsBridge.handleCommand(url);

		callbackSuccess(callbackName, new CallResult(0));
	}
}
