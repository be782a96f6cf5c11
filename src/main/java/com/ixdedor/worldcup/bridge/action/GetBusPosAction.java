/*
 * Checks a bus-position request and hands the work to a BusPosFetcher thread, which reads routeId
 * and pluginName from this instance and sends the reply. Only one fetch runs at a time: a call
 * made while the previous thread is alive gets -5 and leaves the stored state untouched.
 */
package com.ixdedor.worldcup.bridge.action;

import android.text.TextUtils;

import com.ixdedor.worldcup.bridge.core.ApiPlugin;
import com.ixdedor.worldcup.bridge.core.CallResult;
import com.ixdedor.worldcup.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Bridge API - getBusPosByRouteId
 */
public class GetBusPosAction extends ApiPlugin {

	// Variables.
	private Thread busThread = null;
	String routeId = null;

	@Override
	public void execute(String actionName, String callbackName, JSONObject data) {
		Logger.log("GetBusPosByRouteId", "Method is [" + actionName + "]");

		if (busThread != null && busThread.isAlive()) {
			callbackError(callbackName, new CallResult(-5));
		} else {
			pluginName = callbackName;
			// routeId is cleared before parsing so that a failed lookup cannot reuse the previous
			// request's route.
			routeId = null;

			try {
				routeId = data.getString("routeId");
			} catch (JSONException e) {
				// Exception is not handled.
			}

			Logger.info("GetBusPosByRouteId", "routeId[" + routeId + "]");

			if (TextUtils.isEmpty(routeId)) {
				callbackError(callbackName, new CallResult(-1));
				return;
			}

			// The fetcher keeps a reference to this instance and reads routeId and pluginName on
			// its own thread.
			busThread = new Thread(new BusPosFetcher(this));
			busThread.start();
		}
	}

}
