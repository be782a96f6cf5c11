package com.ixdedor.worldcup.activity;

/**
 * Swallows touches on the progress overlay of CropImageActivity while it shows.
 */
class CropTouchListener extends ProgressOverlay.Blocker {
	CropTouchListener(CropImageActivity activity) {
	}
}
