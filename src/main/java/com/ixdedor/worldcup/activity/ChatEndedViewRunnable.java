/*
 * Disables the chat screen's text input and send button and shows the "ended" notice; live is
 * fixed at false, so the same three lines as ChatConnectedViewRunnable give the opposite state.
 */
package com.ixdedor.worldcup.activity;

import android.view.View;

import com.ixdedor.worldcup.R;

/**
 * Closes the chat input and shows that the consultation has ended.
 */
class ChatEndedViewRunnable implements Runnable {
	final ErmsChatActivity activity;

	ChatEndedViewRunnable(ErmsChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		boolean live = false;
		activity.findViewById(R.id.inputEditText).setEnabled(live);
		activity.findViewById(R.id.sendButton).setEnabled(live);
		activity.findViewById(R.id.endedText).setVisibility(live ? View.GONE : View.VISIBLE);
	}
}
