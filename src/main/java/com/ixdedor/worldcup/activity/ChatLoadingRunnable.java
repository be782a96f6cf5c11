package com.ixdedor.worldcup.activity;

import android.view.View;

import com.ixdedor.worldcup.R;

/**
 * Shows or hides the chat screen's "waiting for an agent" notice.
 */
class ChatLoadingRunnable implements Runnable {
	final ErmsChatActivity activity;
	private final boolean loading;

	ChatLoadingRunnable(ErmsChatActivity activity, boolean loading) {
		this.activity = activity;
		this.loading = loading;
	}

	@Override
	public void run() {
		activity.findViewById(R.id.waitingText).setVisibility(loading ? View.VISIBLE : View.GONE);
	}
}
