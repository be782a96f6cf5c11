/*
 * Handles the consultation category list. The overlay is hidden first; on success the "list" field
 * is parsed with Gson into the activity's categories and the selection dialog is opened. A reply
 * that is not a success, or a network failure, only hides the overlay, so categories keep their
 * old value and no dialog appears.
 */
package com.ixdedor.worldcup.activity;

import com.ixdedor.worldcup.erms.ErmsResponse;
import com.google.gson.Gson;
import com.ixdedor.worldcup.erms.CategoryObject;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

/**
 * The consultation categories: they are offered for the user to pick one.
 */
class NodeListResponseHandler extends TextHttpResponseHandler {
	final ErmsMainActivity activity;

	NodeListResponseHandler(ErmsMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(int status, Header[] headers, String body) {
		ErmsResponse response = new ErmsResponse(body);
		activity.runOnUiThread(new ErmsProgressRunnable(activity, false));
		if (response.isSuccess()) {
			// Set before showSelectDialog, which is called on the next line.
			activity.categories = new Gson().fromJson(response.body.get("list"), CategoryObject[].class);
			activity.showSelectDialog();
		}
	}

	@Override
	public void onFailure(int status, Header[] headers, String body, Throwable error) {
		activity.runOnUiThread(new ErmsProgressRunnable(activity, false));
	}
}
