/*
 * Makes the gallery's alert view visible the moment its fade-in animation starts, so the fade is
 * seen on a view that is already shown; the end and repeat callbacks do nothing.
 */
package com.ixdedor.worldcup.activity;

import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

/**
 * Shows the gallery's alert as its fade-in starts.
 */
class AlertFadeInListener implements Animation.AnimationListener {
	final GalleryActivity activity;
	private final TextView alertView;

	AlertFadeInListener(GalleryActivity activity, TextView alertView) {
		this.activity = activity;
		this.alertView = alertView;
	}

	@Override
	public void onAnimationStart(Animation animation) {
		alertView.setVisibility(View.VISIBLE);
	}

	@Override
	public void onAnimationEnd(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
