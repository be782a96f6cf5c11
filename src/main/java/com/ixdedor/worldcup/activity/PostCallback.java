/*
 * Handles the server's answer to a posted reply, with ResponseParser deciding success. On success
 * the screen returns RESULT_OK and closes. A refusal passes the server's result description to
 * fail and a network failure passes null. fail hides the progress and shows a dialog with that
 * text, or with the generic network failure message when the text is null or empty.
 */
package com.ixdedor.worldcup.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.text.TextUtils;

import com.ixdedor.worldcup.R;
import com.ixdedor.worldcup.contentupdate.ResponseParser;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

/**
 * The server's answer to a reply: accepted, the screen closes with RESULT_OK; refused or failed,
 * the message is shown and the input comes back.
 */
class PostCallback extends TextHttpResponseHandler {
	final WriteReplyActivity activity;

	PostCallback(WriteReplyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(int status, Header[] headers, String body) {
		ResponseParser parser = new ResponseParser(body);
		if (parser.isSuccess()) {
			activity.setResult(Activity.RESULT_OK);
			activity.finish();
		} else {
			fail(parser.getResultDesc());
		}
	}

	@Override
	public void onFailure(int status, Header[] headers, String body, Throwable error) {
		fail(null);
	}

	private void fail(String message) {
		activity.showProgress(false);
		// The dialog needs a live window, so none is shown once the activity is finishing.
		if (!activity.isFinishing()) {
			new AlertDialog.Builder(activity).setTitle(R.string.popup_title)
					.setMessage(TextUtils.isEmpty(message) ? activity.getString(R.string.popup_message_network_fail) : message)
					.setPositiveButton(R.string.button_ok, null).show();
		}
	}
}
