package com.ixdedor.worldcup.activity;

import android.view.MotionEvent;
import android.view.View;

/**
 * Swallows touches on the progress overlay of GalleryDetailActivity while it shows.
 */
class GalleryDetailTouchListener implements View.OnTouchListener {
	final GalleryDetailActivity activity;

	GalleryDetailTouchListener(GalleryDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return true;
	}
}
