/*
 * Reads the stored auto-login flag, user id and token from AppPreferences and returns them to the
 * page with code 0. Missing entries come back as false and empty strings, so the call replies with
 * success even when nothing has been saved.
 */
package com.ixdedor.worldcup.bridge.action;

import com.ixdedor.worldcup.bridge.core.ApiPlugin;
import com.ixdedor.worldcup.bridge.core.CallResult;
import com.ixdedor.worldcup.global.AppPreferences;
import com.ixdedor.worldcup.util.Logger;

import org.json.JSONObject;

/**
 * Bridge API - getAutoLogin
 */
public class GetAutoLoginAction extends ApiPlugin {

	@Override
	public void execute(String actionName, String callbackName, JSONObject data) {
		Logger.log("GetAutoLogin", "Method is [" + actionName + "]");

		pluginName = callbackName;

		AppPreferences prefs = AppPreferences.getInstance(getContext());

		boolean autoLogin = prefs.getBoolean("autoLogin", false);
		String userId = prefs.getString("autoLogin.userId", "");
		String token = prefs.getString("autoLogin.token", "");

		CallResult result = new CallResult(0);
		result.put("autoLogin", autoLogin);
		result.put("userId", userId);
		result.put("token", token);
		callbackSuccess(callbackName, result);
	}
}
