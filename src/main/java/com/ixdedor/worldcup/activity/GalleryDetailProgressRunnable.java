package com.ixdedor.worldcup.activity;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;

import com.ixdedor.worldcup.R;

/**
 * Shows or hides the progress overlay of GalleryDetailActivity; while shown, its touches are swallowed.
 */
class GalleryDetailProgressRunnable implements Runnable {
	final GalleryDetailActivity activity;
	private final boolean visible;

	GalleryDetailProgressRunnable(GalleryDetailActivity activity, boolean visible) {
		this.activity = activity;
		this.visible = visible;
	}

	@Override
	public void run() {
		View progressLayout = activity.findViewById(R.id.progressLayout);
		if (progressLayout == null) {
			return;
		}
		AnimationDrawable animation = (AnimationDrawable) ((ImageView) activity.findViewById(R.id.progress)).getBackground();
		progressLayout.setOnTouchListener(visible ? activity.touchListener : null);
		progressLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
		if (visible) {
			animation.start();
		} else {
			animation.stop();
		}
	}
}
