/*
 * Flips menuOpen and shows or hides the sliding menu to match; refreshAndToggleMenu posts it after
 * refreshing the menu list.
 */
package com.ixdedor.worldcup.activity;

class MenuToggleAfterRefreshRunnable implements Runnable {
	final SlidingMenuActivity activity;

	MenuToggleAfterRefreshRunnable(SlidingMenuActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.menuOpen = !activity.menuOpen;
		activity.slidingMenu.setMenuVisible(activity.menuOpen);
	}
}
