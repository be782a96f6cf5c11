/*
 * Handles the chat server's login reply: the body is parsed as an ErmsResponse, and its auth_id
 * becomes the chat home's session id, or null when the reply is not a success. Either way, the
 * progress overlay is then hidden on the UI thread.
 */
package com.ixdedor.worldcup.activity;

import com.ixdedor.worldcup.erms.ErmsResponse;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

/**
 * The chat server's login answer: its auth_id becomes the chat home's session.
 */
class AuthResponseHandler extends TextHttpResponseHandler {
	final ErmsMainActivity activity;

	AuthResponseHandler(ErmsMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(int status, Header[] headers, String body) {
		ErmsResponse response = new ErmsResponse(body);
		activity.setSessionId(response.isSuccess() ? response.get("auth_id") : null);
		activity.runOnUiThread(new ErmsProgressRunnable(activity, false));
	}

	@Override
	public void onFailure(int status, Header[] headers, String body, Throwable error) {
		// A network failure leaves the stored session id as it was and only hides the overlay.
		activity.runOnUiThread(new ErmsProgressRunnable(activity, false));
	}
}
