package com.ixdedor.worldcup.activity;

import org.json.JSONObject;

/**
 * Keeps the picked place as the map picker's result; the select button returns it.
 */
class SearchMapResultRunnable implements Runnable {
	final SearchMapActivity activity;
	private final JSONObject result;

	SearchMapResultRunnable(SearchMapActivity activity, JSONObject result) {
		this.activity = activity;
		this.result = result;
	}

	@Override
	public void run() {
		activity.resultData = result;
	}
}
