package com.ixdedor.worldcup.activity;

import android.view.MotionEvent;
import android.view.View;

/**
 * Swallows touches on the progress overlay of WriteReplyActivity while it shows.
 */
class TouchListener implements View.OnTouchListener {
	final WriteReplyActivity activity;

	TouchListener(WriteReplyActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return true;
	}
}
