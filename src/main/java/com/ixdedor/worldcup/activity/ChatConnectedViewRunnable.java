/*
 * Enables the chat screen's text input and send button and hides the "ended" notice; live is fixed
 * at true, the opposite state to ChatEndedViewRunnable.
 */
package com.ixdedor.worldcup.activity;

import android.view.View;

import com.ixdedor.worldcup.R;

/**
 * Opens the chat input: the consultation is live.
 */
class ChatConnectedViewRunnable implements Runnable {
	final ErmsChatActivity activity;

	ChatConnectedViewRunnable(ErmsChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		boolean live = true;
		activity.findViewById(R.id.inputEditText).setEnabled(live);
		activity.findViewById(R.id.sendButton).setEnabled(live);
		activity.findViewById(R.id.endedText).setVisibility(live ? View.GONE : View.VISIBLE);
	}
}
