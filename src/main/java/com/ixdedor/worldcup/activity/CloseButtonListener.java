/*
 * Close button handler for the sliding menu: each click toggles the owning activity's menu after
 * toggleMenu's short delay.
 */
package com.ixdedor.worldcup.activity;

import android.view.View;

class CloseButtonListener implements View.OnClickListener {

	final SlidingMenuActivity activity;

	CloseButtonListener(SlidingMenuActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.toggleMenu();
	}
}
