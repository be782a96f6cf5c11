/*
 * Shows or hides the history screen's overlay through ProgressOverlay.toggle, passing its
 * touchListener to block touches while shown; nothing happens without a progressLayout.
 */
package com.ixdedor.worldcup.activity;

/**
 * Shows or hides the progress overlay of ErmsHistoryActivity.
 */
class HistoryProgressRunnable implements Runnable {
	final ErmsHistoryActivity activity;
	private final boolean visible;

	HistoryProgressRunnable(ErmsHistoryActivity activity, boolean visible) {
		this.activity = activity;
		this.visible = visible;
	}

	@Override
	public void run() {
		ProgressOverlay.toggle(activity, activity.touchListener, visible);
	}
}
