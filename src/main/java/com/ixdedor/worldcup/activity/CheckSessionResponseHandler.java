/*
 * Handles the chat server's session check. A success whose "valid" field is "Y" only hides the
 * progress overlay. Any other reply clears the stored session id and asks for a new login, leaving
 * the overlay up while that request runs.
 */
package com.ixdedor.worldcup.activity;

import com.ixdedor.worldcup.erms.ErmsResponse;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

/**
 * The chat server's session check: a session it no longer knows is dropped and a new login made.
 */
class CheckSessionResponseHandler extends TextHttpResponseHandler {
	final ErmsMainActivity activity;

	CheckSessionResponseHandler(ErmsMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(int status, Header[] headers, String body) {
		ErmsResponse response = new ErmsResponse(body);
		if (response.isSuccess() && "Y".equals(response.get("valid"))) {
			activity.runOnUiThread(new ErmsProgressRunnable(activity, false));
		} else {
			activity.setSessionId(null);
			activity.requestAuth();
		}
	}

	@Override
	public void onFailure(int status, Header[] headers, String body, Throwable error) {
		// A network failure keeps the old session id and only hides the overlay.
		activity.runOnUiThread(new ErmsProgressRunnable(activity, false));
	}
}
