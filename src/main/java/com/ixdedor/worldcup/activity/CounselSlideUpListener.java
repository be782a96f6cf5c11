package com.ixdedor.worldcup.activity;

import android.view.View;
import android.view.animation.Animation;

/**
 * The counsel panel's slide up: it is already shown when the slide starts.
 */
class CounselSlideUpListener implements Animation.AnimationListener {
	final ErmsMainActivity activity;
	private final View counselLayout;

	CounselSlideUpListener(ErmsMainActivity activity, View counselLayout) {
		this.activity = activity;
		this.counselLayout = counselLayout;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
