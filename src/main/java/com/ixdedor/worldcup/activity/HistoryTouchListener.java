package com.ixdedor.worldcup.activity;

import android.view.MotionEvent;
import android.view.View;

/**
 * Swallows touches on the progress overlay of ErmsHistoryActivity while it shows.
 */
class HistoryTouchListener implements View.OnTouchListener {
	final ErmsHistoryActivity activity;

	HistoryTouchListener(ErmsHistoryActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return true;
	}
}
