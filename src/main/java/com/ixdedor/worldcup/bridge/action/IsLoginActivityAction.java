/*
 * Asks the hosting JsBridge whether the current screen is an application page and returns the
 * boolean under isLoginActivity with code 0.
 */
package com.ixdedor.worldcup.bridge.action;

import com.ixdedor.worldcup.web.JsBridge;
import com.ixdedor.worldcup.bridge.core.ApiPlugin;
import com.ixdedor.worldcup.bridge.core.CallResult;
import com.ixdedor.worldcup.util.Logger;

import org.json.JSONObject;

/**
 * Bridge API - isLoginActivity
 */
public class IsLoginActivityAction extends ApiPlugin {

	@Override
	public void execute(String actionName, String callbackName, JSONObject data) {
		Logger.log("IsLoginActivity", "Method is [" + actionName + "]");

		pluginName = callbackName;

		JsBridge jsBridge = (JsBridge) getApiContext();
		// getApiContext must return a JsBridge for this cast, and the boolean is forwarded as it
		// is.
		boolean isLoginActivity = jsBridge.isApplicationPage();

		CallResult callResult = new CallResult(0);
		callResult.put("isLoginActivity", isLoginActivity);
		callbackSuccess(callbackName, callResult);
	}
}
