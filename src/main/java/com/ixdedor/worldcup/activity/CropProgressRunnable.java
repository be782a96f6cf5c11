/*
 * Shows or hides the crop screen's overlay through ProgressOverlay.toggle, passing its
 * touchListener to block touches while shown; nothing happens without a progressLayout.
 */
package com.ixdedor.worldcup.activity;

/**
 * Shows or hides the progress overlay of CropImageActivity.
 */
class CropProgressRunnable implements Runnable {
	final CropImageActivity activity;
	private final boolean visible;

	CropProgressRunnable(CropImageActivity activity, boolean visible) {
		this.activity = activity;
		this.visible = visible;
	}

	@Override
	public void run() {
		ProgressOverlay.toggle(activity, activity.touchListener, visible);
	}
}
