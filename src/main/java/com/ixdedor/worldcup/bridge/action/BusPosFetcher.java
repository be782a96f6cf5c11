/*
 * Background job for GetBusPosAction that asks BusOpenApi for the vehicle positions on the owner's
 * routeId. Each position becomes a JSON object with section order, a boolean stop flag and section
 * id, and the array is returned under result with code 0. A null response is reported as -99, and
 * so is any exception, which is logged first.
 */
package com.ixdedor.worldcup.bridge.action;

import com.ixdedor.worldcup.bridge.core.CallResult;
import com.ixdedor.worldcup.openapi.bus.BusOpenApi;
import com.ixdedor.worldcup.openapi.bus.BusPos;
import com.ixdedor.worldcup.util.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

class BusPosFetcher implements Runnable {

	final GetBusPosAction owner;

	BusPosFetcher(GetBusPosAction owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		try {
			BusOpenApi api = new BusOpenApi(owner.getContext());
			BusPos[] busPosArray = api.fetchBusPositions(owner.routeId);

			if (busPosArray != null) {
				JSONArray result = new JSONArray();
				for (BusPos busPos : busPosArray) {
					JSONObject item = new JSONObject();
					item.put("sectOrd", busPos.sectOrd);
					// Only the exact string "1" becomes true; any other value, including null,
					// becomes false.
					item.put("stopFlag", "1".equals(busPos.stopFlag));
					item.put("sectionId", busPos.sectionId);
					result.put(item);
				}

				CallResult callResult = new CallResult(0);
				callResult.put("result", result);
				owner.callbackSuccess(owner.pluginName, callResult);

				// The request state is cleared only after a successful callback, and then the
				// method returns.
				owner.pluginName = null;
				owner.routeId = null;
				return;
			} else { 
				CallResult result = new CallResult(-99);
				owner.callbackError(owner.pluginName, result);
			}
		} catch (Exception e) {
			Logger.log("GetBusPosByRouteId", e);
			CallResult result = new CallResult(-99);
			owner.callbackError(owner.pluginName, result);
		}
	}
}
