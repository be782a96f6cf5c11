/*
 * Shows or hides the fragment's progress overlay and starts or stops its frame animation. While
 * the overlay is shown it carries the fragment's touchBlocker as its touch listener; hiding it
 * removes the listener.
 */
package com.ixdedor.worldcup.web;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;

import com.ixdedor.worldcup.R;

class ProgressToggleTask implements Runnable {
	private final boolean visible;	
	ProgressToggleTask(WebViewFragment _owner, boolean _visible) {
		owner = _owner;
		visible = _visible;
	}
	final WebViewFragment owner;
	@Override
	public void run() {
		View progressLayout = owner.getView().findViewById(R.id.progressLayout);	
		// getView must be non-null here, because both lookups happen before the null check on
		// progressLayout. The progress image's background must be an AnimationDrawable for the
		// cast to succeed.
		AnimationDrawable frameAnimation = (AnimationDrawable) ((ImageView)owner.getView().findViewById(R.id.progress)).getBackground();

		if (progressLayout != null) {
			if (visible) {
				progressLayout.setOnTouchListener(owner.touchBlocker);
				progressLayout.setVisibility(View.VISIBLE);
				frameAnimation.start();
			} else {
				progressLayout.setOnTouchListener(null);
				progressLayout.setVisibility(View.GONE);
				frameAnimation.stop();
			}
		}
	}	
}
