package com.ixdedor.worldcup.activity;

import android.view.MotionEvent;
import android.view.View;

/**
 * Swallows touches on the progress overlay of CropImageActivity while it shows.
 */
class CropTouchListener implements View.OnTouchListener {
	final CropImageActivity activity;

	CropTouchListener(CropImageActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return true;
	}
}
