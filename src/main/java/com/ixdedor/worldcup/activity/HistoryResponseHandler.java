/*
 * Handles the list of past consultations. The loading flag is cleared and the overlay hidden
 * first. The "list" field is then parsed with Gson into HistoryObject entries, or an empty array
 * when the reply is not a success, and passed to showHistory.
 */
package com.ixdedor.worldcup.activity;

import com.ixdedor.worldcup.erms.ErmsResponse;
import com.google.gson.Gson;
import com.ixdedor.worldcup.erms.HistoryObject;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

/**
 * The list of past consultations.
 */
class HistoryResponseHandler extends TextHttpResponseHandler {
	final ErmsHistoryActivity activity;

	HistoryResponseHandler(ErmsHistoryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(int status, Header[] headers, String body) {
		ErmsResponse response = new ErmsResponse(body);
		activity.loading = false;
		activity.runOnUiThread(new HistoryProgressRunnable(activity, false));
		activity.showHistory(response.isSuccess() ? new Gson().fromJson(response.body.get("list"), HistoryObject[].class) : new HistoryObject[0]);
	}

	@Override
	public void onFailure(int status, Header[] headers, String body, Throwable error) {
		// A network failure goes through the same path with an empty body, so the flag and overlay
		// are reset as on success.
		onSuccess(status, headers, "");
	}
}
