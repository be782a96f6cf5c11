/*
 * Parses the chat server's availability reply and counts it as available only on success with
 * "available" equal to "Y". One handler serves two screens, told apart by the activity's runtime
 * type. On the chat home an available reply asks for the category list with the overlay still up;
 * on the chat screen the overlay is hidden and the input opened. When not available, the server's
 * message is shown in a dialog.
 */
package com.ixdedor.worldcup.activity;

import com.ixdedor.worldcup.erms.ErmsResponse;
import android.app.Activity;
import android.app.AlertDialog;

import com.ixdedor.worldcup.R;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

/**
 * Whether a consultation can start now. On the chat home it goes on to the categories; on the chat
 * screen it opens the input. Otherwise the server's message is shown.
 */
class ChatAvailableResponseHandler extends TextHttpResponseHandler {
	final Activity activity;

	ChatAvailableResponseHandler(ErmsMainActivity activity) {
		this.activity = activity;
	}

	ChatAvailableResponseHandler(ErmsChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(int status, Header[] headers, String body) {
		ErmsResponse response = new ErmsResponse(body);
		// A missing field or any other value, such as "N", counts as unavailable.
		boolean available = response.isSuccess() && "Y".equals(response.get("available"));
		if (activity instanceof ErmsMainActivity) {
			ErmsMainActivity main = (ErmsMainActivity) activity;
			if (available) {
				main.requestNodeList();
				return;
			}
			// Only the unavailable path hides the home's overlay here; on the available path
			// NodeListResponseHandler hides it when the categories answer.
			main.runOnUiThread(new ErmsProgressRunnable(main, false));
		} else {
			ErmsChatActivity chat = (ErmsChatActivity) activity;
			chat.runOnUiThread(new ChatProgressRunnable(chat, false));
			if (available) {
				chat.showConnectedView();
				return;
			}
		}
		// The dialog needs a live window, so none is built once the activity is finishing.
		if (!activity.isFinishing()) {
			new AlertDialog.Builder(activity).setTitle(R.string.popup_title).setMessage(response.message())
					.setPositiveButton(R.string.button_ok, null).show();
		}
	}

	@Override
	public void onFailure(int status, Header[] headers, String body, Throwable error) {
		// A network failure reuses the success path with an empty body, so it shares the overlay
		// handling and the message dialog.
		onSuccess(status, headers, "");
	}
}
