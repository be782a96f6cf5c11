/*
 * Flips menuOpen and applies the new state to the sliding menu; toggleMenu posts it with a 100 ms
 * delay.
 */
package com.ixdedor.worldcup.activity;

class MenuToggleRunnable implements Runnable {
	final SlidingMenuActivity activity;

	MenuToggleRunnable(SlidingMenuActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.menuOpen = !activity.menuOpen;
		activity.slidingMenu.setMenuVisible(activity.menuOpen);
	}
}
