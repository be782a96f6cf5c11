/*
 * Home button handler: it sets homeRequested before toggling, so when the menu hides
 * SlidingMenuListener calls onHomeRequested instead of onMenuClosed.
 */
package com.ixdedor.worldcup.activity;

import android.view.View;

class HomeButtonListener implements View.OnClickListener {

	final SlidingMenuActivity activity;

	HomeButtonListener(SlidingMenuActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.homeRequested = true;
		activity.toggleMenu();
	}
}
