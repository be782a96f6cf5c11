/*
 * Hides the counsel panel when its slide-down animation ends, not when it starts, so the panel
 * stays visible while it moves out; the start and repeat callbacks do nothing.
 */
package com.ixdedor.worldcup.activity;

import android.view.View;
import android.view.animation.Animation;

/**
 * The counsel panel's slide down: the panel is hidden when the slide ends.
 */
class CounselSlideDownListener implements Animation.AnimationListener {
	final ErmsMainActivity activity;
	private final View counselLayout;

	CounselSlideDownListener(ErmsMainActivity activity, View counselLayout) {
		this.activity = activity;
		this.counselLayout = counselLayout;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// GONE rather than INVISIBLE, so the hidden panel takes no layout space.
		counselLayout.setVisibility(View.GONE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
