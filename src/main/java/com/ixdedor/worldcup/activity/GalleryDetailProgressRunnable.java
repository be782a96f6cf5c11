/*
 * Shows or hides the preview screen's overlay through ProgressOverlay.toggle, passing its
 * touchListener to block touches while shown; nothing happens without a progressLayout.
 */
package com.ixdedor.worldcup.activity;

/**
 * Shows or hides the progress overlay of GalleryDetailActivity.
 */
class GalleryDetailProgressRunnable implements Runnable {
	final GalleryDetailActivity activity;
	private final boolean visible;

	GalleryDetailProgressRunnable(GalleryDetailActivity activity, boolean visible) {
		this.activity = activity;
		this.visible = visible;
	}

	@Override
	public void run() {
		ProgressOverlay.toggle(activity, activity.touchListener, visible);
	}
}
