/*
 * Starts UpmpActivity for the page and returns its outcome later. execute stores the callback name
 * and launches the activity with the inputParam JSON as a string and request code 1001.
 * onActivityResult then maps the returned result code to success, cancel or failure. The started
 * flag allows one launch at a time and is cleared when the 1001 result arrives or when the input
 * is rejected.
 */
package com.ixdedor.worldcup.bridge.action;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.ixdedor.worldcup.activity.UpmpActivity;
import com.ixdedor.worldcup.bridge.core.ApiPlugin;
import com.ixdedor.worldcup.bridge.core.CallResult;
import com.ixdedor.worldcup.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Bridge API - startUpmp
 */
public class StartUpmpAction extends ApiPlugin {

	// Variables.
	private boolean started = false;

	/**
	 * Handles only request code 1001 and passes every other code to the base class. The outParam
	 * extra, when present and valid JSON, is parsed and attached to the reply.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 1001) {
			JSONObject outParam = null;
			String outParamStr = data.getStringExtra("outParam");
			if (TextUtils.isEmpty(outParamStr) == false) {
				try {
					// Unparseable text is only printed and leaves outParam null, so RESULT_OK
					// still replies with success.
					outParam = new JSONObject(outParamStr);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			if (resultCode == Activity.RESULT_OK) {
				CallResult result = new CallResult(0);
				result.put("outParam", outParam);
				result.put("upmpResult", "success");
				callbackSuccess(pluginName, result);
			} else if (resultCode == Activity.RESULT_CANCELED) {
				// Cancelling maps to -4 and any other result code maps to -99; in each case
				// upmpResult names the outcome.
				CallResult result = new CallResult(-4);
				if (outParam != null) {
					result.put("outParam", outParam);
				}
				result.put("upmpResult", "cancel");
				callbackError(pluginName, result);
			} else {
				CallResult result = new CallResult(-99);
				if (outParam != null) {
					result.put("outParam", outParam);
				}
				result.put("upmpResult", "fail");
				callbackError(pluginName, result);
			}

			// The flag is cleared for every outcome so that a later execute can launch again.
			this.started = false;
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void execute(String actionName, String callbackName, JSONObject data) {
		Logger.log("StartUpmp", "Method is [" + actionName + "]");

		// A second call while the activity is still pending gets -5 and leaves pluginName pointing
		// at the first caller.
		if (this.started) {
			callbackError(callbackName, new CallResult(-5));
		} else {
			// The flag is set before validation, so the missing-input branch below has to reset
			// it.
			this.started = true;

			pluginName = callbackName;

			JSONObject inputParam = null;
			String title = null;

			try {
				inputParam = data.getJSONObject("inputParam");
				// This line runs only after inputParam has been read; a missing title leaves title
				// null, and it is still put into the intent.
				title = data.getString("title");
			} catch (JSONException e) {
				// Exception is not handled.
			}

			Logger.info("StartUpmp", "inputParam[" + inputParam + "] title[" + title + "]");

			if (inputParam == null) {
				this.started = false;
				callbackError(callbackName, new CallResult(-1));
				return;
			}

			Intent i = new Intent(getContext(), UpmpActivity.class);
			i.putExtra("inputParam", inputParam.toString());
			i.putExtra("title", title);

			// Passing this instance together with 1001 pairs the launch with the request-code
			// check in onActivityResult.
			forwardStartActivity(this, i, 1001);
		}
	}

}
