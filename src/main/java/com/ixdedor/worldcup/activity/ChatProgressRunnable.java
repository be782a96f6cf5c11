/*
 * Shows or hides the chat screen's overlay through ProgressOverlay.toggle, passing its
 * touchListener to block touches while shown; nothing happens without a progressLayout.
 */
package com.ixdedor.worldcup.activity;

/**
 * Shows or hides the progress overlay of ErmsChatActivity.
 */
class ChatProgressRunnable implements Runnable {
	final ErmsChatActivity activity;
	private final boolean visible;

	ChatProgressRunnable(ErmsChatActivity activity, boolean visible) {
		this.activity = activity;
		this.visible = visible;
	}

	@Override
	public void run() {
		ProgressOverlay.toggle(activity, activity.touchListener, visible);
	}
}
