/*
 * Swallows every touch: onTouch always returns true, so the view it is attached to never handles
 * the event.
 */
package com.ixdedor.worldcup.web;

import android.view.MotionEvent;
import android.view.View;

class TouchBlockListener implements View.OnTouchListener {
	final WebViewFragment fragment;
	
	TouchBlockListener(WebViewFragment fragment) {
		this.fragment = fragment;
	}
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return true;
	}
}
