/*
 * Each loaded thumbnail sends message 1 to the gallery's handler, which refreshes the grid on the
 * main thread.
 */
package com.ixdedor.worldcup.activity;

import com.ixdedor.worldcup.util.MediaListener;

/**
 * A loaded thumbnail refreshes the gallery grid.
 */
class GalleryMediaListener implements MediaListener {
	final GalleryActivity activity;

	GalleryMediaListener(GalleryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onThumbnailLoaded(String path) {
		activity.handler.sendEmptyMessage(1);
	}
}
