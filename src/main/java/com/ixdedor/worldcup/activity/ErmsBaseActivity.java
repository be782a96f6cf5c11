package com.ixdedor.worldcup.activity;

import com.ixdedor.worldcup.R;

/**
 * Base of the chat consultation screens: a sliding-menu screen whose menu adds the customer
 * centre's buttons.
 */
public abstract class ErmsBaseActivity extends SlidingMenuActivity {

	public final void setContentLayout(int contentLayoutId) {
		setupLayouts(contentLayoutId, R.layout.layout_erms_menu);
	}

	public abstract void onRefreshStarted();

	public abstract void onRefreshFinished();

	public abstract void finishActivity();

	@Override
	public void onMenuOpened() {
	}

	@Override
	public void onMenuClosed() {
	}

	@Override
	public void onHomeRequested() {
		finishActivity();
	}
}
