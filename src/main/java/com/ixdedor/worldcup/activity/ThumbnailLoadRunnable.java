package com.ixdedor.worldcup.activity;

/**
 * Decodes the crop screen's thumbnails off the UI thread.
 */
class ThumbnailLoadRunnable implements Runnable {
	final CropImageActivity activity;

	ThumbnailLoadRunnable(CropImageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.loadImages();
	}
}
