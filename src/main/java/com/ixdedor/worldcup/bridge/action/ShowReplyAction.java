/*
 * Opens a reply view through JsBridge using a title, a page URL and an extra JSON object taken
 * from the payload. All three are required, and a missing one ends the call with -1. A relative
 * URL gets the server address as a prefix, and code 0 is sent once openReply has been called.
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
 * Bridge API - showReply
 */
public class ShowReplyAction extends ApiPlugin {

	@Override
	public void execute(String actionName, String callbackName, JSONObject data) {
		Logger.log("ShowReply", "Method is [" + actionName + "]");

		pluginName = callbackName;

		String title = null;
		String url = null;
		JSONObject extData = null;

		try {
			// Reading stops at the first missing or wrong-typed key; an absent url, for instance,
			// also leaves extData null, and the check below rejects the call.
			title = data.getString("title");
			url = data.getString("url");
			extData = data.getJSONObject("extData");
		} catch (JSONException e) {
			// Exception is not handled.
		}

		Logger.info("ShowReply", "title[" + title + "] url[" + url + "] extData[" + extData + "]");

		if (TextUtils.isEmpty(title) || TextUtils.isEmpty(url) || extData == null) {
			callbackError(callbackName, new CallResult(-1));
			return;
		}

		// URLs that already start with http or https are kept as they are.
		if (url.startsWith("http://") == false && url.startsWith("https://") == false) {
			url = AppConfig.getServerUrl() + url;
		}

		JsBridge jsBridge = (JsBridge) getApiContext();
		jsBridge.openReply(title, url, extData);

		callbackSuccess(callbackName, new CallResult(0));
	}

}
