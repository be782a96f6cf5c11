package com.ixdedor.worldcup.activity;

import android.content.Intent;
import android.view.View;

import com.ixdedor.worldcup.R;

/**
 * The chat home's two buttons: a new consultation, or the list of past ones.
 */
class ChatButtonClickListener implements View.OnClickListener {
	final ErmsMainActivity activity;

	ChatButtonClickListener(ErmsMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.chatButtonLayout1) {
			activity.requestChatAvailable();
		} else {
			Intent intent = new Intent(activity, ErmsHistoryActivity.class);
			intent.putExtra("authId", activity.getSessionId());
			activity.startActivity(intent);
		}
	}
}
