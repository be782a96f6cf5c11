/*
 * Produces app-verification data for the web page in two steps. It first POSTs to the server's
 * init-app endpoint and reads a verifyKey from the parsed response message. It then passes that
 * key to AppProtectClient and returns the result under verifyData with code 0. An unsuccessful
 * response or an empty key ends in -99, and the network call runs on whichever thread invokes
 * execute.
 */
package com.ixdedor.worldcup.bridge.action;

import android.text.TextUtils;

import com.ixdedor.worldcup.bridge.core.ApiPlugin;
import com.ixdedor.worldcup.bridge.core.CallResult;
import com.ixdedor.worldcup.global.AppConfig;
import com.ixdedor.worldcup.appprotect.AppProtectClient;
import com.ixdedor.worldcup.appprotect.SessionType;
import com.ixdedor.worldcup.util.Logger;
import com.ixdedor.worldcup.contentupdate.HttpCommunicator;
import com.ixdedor.worldcup.contentupdate.ResponseParser;
import com.ixdedor.worldcup.json.JsonUtils;

import org.json.JSONObject;

/**
 * Bridge API - getAppVerifyData
 */
public class GetAppVerifyDataAction extends ApiPlugin {

	@Override
	public void execute(String actionName, String callbackName, JSONObject data) {
		Logger.log("GetAppVerifyData", "Method is [" + actionName + "]");

		pluginName = callbackName;

		HttpCommunicator comm = new HttpCommunicator(
				getContext(), AppConfig.getServerUrl() + AppConfig.getInitAppPath());
		comm.setMethod("POST");

		// If the request throws, the exception is only logged, and initResponse stays null when it
		// reaches the parser below.
		String initResponse = null;
		try {
			initResponse = comm.execute();
		} catch (Exception e) {
			Logger.log("GetAppVerifyData", e);
		}

		Logger.info("GetAppVerifyData", "initApp result[" + initResponse + "]");

		ResponseParser parser = new ResponseParser(initResponse);

		if (parser.isSuccess()) {
			// With "" as the fallback, a response message that lacks verifyKey ends up in the
			// empty check below and is rejected with -99.
			String verifyKey = JsonUtils.getString("verifyKey", "",
					parser.getMessage());
			Logger.info("GetAppVerifyData", "verifyKey is [" + verifyKey + "]");

			if (TextUtils.isEmpty(verifyKey)) {
				Logger.info("GetAppVerifyData", "verifyKey is empty");
				callbackError(callbackName, new CallResult(-99));
			} else {
				// The session type is fixed to old, and the freshly fetched key is handed to the
				// client.
				AppProtectClient appProtectClient = new AppProtectClient(
						getContext(), SessionType.old, verifyKey);
				String verifyData = appProtectClient.getVerifyData();

				CallResult result = new CallResult(0);
				result.put("verifyData", verifyData);
				callbackSuccess(callbackName, result);
			}
		} else {
			callbackError(callbackName, new CallResult(-99));
		}
	}
}
