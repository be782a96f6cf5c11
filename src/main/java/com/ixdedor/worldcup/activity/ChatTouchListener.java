package com.ixdedor.worldcup.activity;

import android.view.MotionEvent;
import android.view.View;

/**
 * Swallows touches on the progress overlay of ErmsChatActivity while it shows.
 */
class ChatTouchListener implements View.OnTouchListener {
	final ErmsChatActivity activity;

	ChatTouchListener(ErmsChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return true;
	}
}
