/*
 * Shows or hides the chat home's overlay through ProgressOverlay.toggle, passing its touchListener
 * to block touches while shown; nothing happens without a progressLayout.
 */
package com.ixdedor.worldcup.activity;

/**
 * Shows or hides the progress overlay of ErmsMainActivity.
 */
class ErmsProgressRunnable implements Runnable {
	final ErmsMainActivity activity;
	private final boolean visible;

	ErmsProgressRunnable(ErmsMainActivity activity, boolean visible) {
		this.activity = activity;
		this.visible = visible;
	}

	@Override
	public void run() {
		ProgressOverlay.toggle(activity, activity.touchListener, visible);
	}
}
