/*
 * Hides the gallery's alert view and then clears the activity's alertShowing flag, the flag that
 * marks an alert as up, so a later alert may show.
 */
package com.ixdedor.worldcup.activity;

import android.view.View;
import android.widget.TextView;

/**
 * Hides the gallery's alert; another may show after it.
 */
class AlertHideRunnable implements Runnable {
	final GalleryActivity activity;
	private final TextView alertView;

	AlertHideRunnable(GalleryActivity activity, TextView alertView) {
		this.activity = activity;
		this.alertView = alertView;
	}

	@Override
	public void run() {
		alertView.setVisibility(View.GONE);
		activity.alertShowing = false;
	}
}
