package com.ixdedor.worldcup.activity;

/**
 * Swallows touches on the progress overlay of GalleryDetailActivity while it shows.
 */
class GalleryDetailTouchListener extends ProgressOverlay.Blocker {
	GalleryDetailTouchListener(GalleryDetailActivity activity) {
	}
}
