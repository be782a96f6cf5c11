package com.ixdedor.worldcup.activity;

import android.view.MotionEvent;
import android.view.View;

/**
 * Swallows touches on the progress overlay of ErmsMainActivity while it shows.
 */
class ErmsTouchListener implements View.OnTouchListener {
	final ErmsMainActivity activity;

	ErmsTouchListener(ErmsMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return true;
	}
}
