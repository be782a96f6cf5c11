/*
 * Handles closeUpmp: it reports a login failure to the hosting JsBridge, then replies to the page
 * with code 0. The payload is not read.
 */
package com.ixdedor.worldcup.bridge.action;

import com.ixdedor.worldcup.web.JsBridge;
import com.ixdedor.worldcup.bridge.core.ApiPlugin;
import com.ixdedor.worldcup.bridge.core.CallResult;
import com.ixdedor.worldcup.util.Logger;

import org.json.JSONObject;

/**
 * Bridge API - closeUpmp
 */
public class CloseUpmpAction extends ApiPlugin {

	@Override
	public void execute(String actionName, String callbackName, JSONObject data) {
		Logger.log("CloseUpmp", "Method is [" + actionName + "]");

		pluginName = callbackName;

		// Code 0 only confirms that the notification was sent, not the login outcome.
		JsBridge jsBridge = (JsBridge) getApiContext();
		jsBridge.notifyLoginFailure();

		callbackSuccess(callbackName, new CallResult(0));
	}
}
