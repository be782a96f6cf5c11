package com.ixdedor.worldcup.activity;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;

import com.ixdedor.worldcup.R;

/**
 * The progress overlay of a screen (progressLayout with its animated progress image): while
 * shown, the given listener swallows its touches.
 */
final class ProgressOverlay {
	private ProgressOverlay() {
	}

	static void toggle(Activity activity, View.OnTouchListener touchListener, boolean visible) {
		View progressLayout = activity.findViewById(R.id.progressLayout);
		if (progressLayout == null) {
			return;
		}
		AnimationDrawable animation = (AnimationDrawable) ((ImageView) activity.findViewById(R.id.progress)).getBackground();
		progressLayout.setOnTouchListener(visible ? touchListener : null);
		progressLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
		if (visible) {
			animation.start();
		} else {
			animation.stop();
		}
	}

	/** Swallows every touch. */
	static class Blocker implements View.OnTouchListener {
		@Override
		public boolean onTouch(View v, android.view.MotionEvent event) {
			return true;
		}
	}
}
