package com.ixdedor.worldcup.activity;

import android.view.View;

/**
 * Hands a click of the chat screen to its button handler.
 */
class ChatClickListener implements View.OnClickListener {
	final ErmsChatActivity activity;

	ChatClickListener(ErmsChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onButtonClick(v);
	}
}
