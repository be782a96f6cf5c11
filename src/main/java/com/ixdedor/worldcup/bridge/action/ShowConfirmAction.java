/*
 * Shows a native confirm popup for the page. The message, OK text and OK URL are required in the
 * payload, while the cancel text and cancel URL are optional. Relative URLs are made absolute with
 * the server address before JsBridge.showPopup is called, and the call replies with code 0 once
 * the popup has been requested.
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
 * Bridge API - shows a popup with a message and OK / cancel links.
 */
public class ShowConfirmAction extends ApiPlugin {

	@Override
	public void execute(String actionName, String callbackName, JSONObject data) {
		Logger.log("GoMain", "Method is [" + actionName + "]");

		pluginName = callbackName;

		String message = null;
		String cancelUrl = null;
		String cancelText = null;
		String okText = null;
		String okUrl = null;

		try {
			// getString throws on the first missing key and skips every read after it. A missing
			// message or okText therefore also leaves okUrl null, and the request ends with -1.
			message = data.getString("message");
			// The cancel button is optional.
			cancelText = data.optString("cancelText", null);
			cancelUrl = data.optString("cancelUrl", null);
			okText = data.getString("okText");
			okUrl = data.getString("okUrl");
		} catch (JSONException e) {
			// Exception is not handled.
		}

		Logger.info("GoMain", "message[" + message
				+ "] cancelText[" + cancelText + "] cancelUrl[" + cancelUrl
				+ "] okText[" + okText + "] okText[" + okText + "]");

		// A missing cancel URL stays null and does not become the bare server address.
		if (!TextUtils.isEmpty(cancelUrl) &&
				cancelUrl.startsWith("http://") == false && cancelUrl.startsWith("https://") == false) {
			cancelUrl = AppConfig.getServerUrl() + cancelUrl;
		}
		// Only the OK URL is checked; if it is missing, the call is rejected with -1 before any
		// popup is shown.
		if (TextUtils.isEmpty(okUrl)) {
			callbackError(callbackName, new CallResult(-1));
			return;
		}
		if (okUrl.startsWith("http://") == false && okUrl.startsWith("https://") == false) {
			okUrl = AppConfig.getServerUrl() + okUrl;
		}

		JsBridge jsBridge = (JsBridge) getApiContext();
		jsBridge.showPopup(message, cancelText, cancelUrl, okText, okUrl);

		callbackSuccess(callbackName, new CallResult(0));
	}
}
