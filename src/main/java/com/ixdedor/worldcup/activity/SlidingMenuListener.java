/*
 * Relays slide events from the layout to the activity. When the menu hides, a pending item
 * selection with a selected item wins, then a home request, otherwise onMenuClosed; only the flag
 * of the callback that ran is cleared. Showing the menu calls onMenuOpened, and the hide button
 * flips menuOpen at once, without toggleMenu's delay.
 */
package com.ixdedor.worldcup.activity;

import com.ixdedor.worldcup.activity.view.SlidingMenuCallback;
import com.ixdedor.worldcup.menutree.MenuItem;
import com.ixdedor.worldcup.menutree.MenuTreeManager;

class SlidingMenuListener implements SlidingMenuCallback {

	final SlidingMenuActivity activity;

	SlidingMenuListener(SlidingMenuActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onMenuHidden() {
		MenuItem menuItem = MenuTreeManager.getInstance().getSelected();
		if (activity.itemSelectPending && menuItem != null) {
			activity.onMenuItemSelected(menuItem);
			activity.itemSelectPending = false;
		} else if (activity.homeRequested) {
			activity.onHomeRequested();
			activity.homeRequested = false;
		} else {
			activity.onMenuClosed();
		}
	}

	@Override
	public void onMenuShown() {
		activity.onMenuOpened();
	}

	@Override
	public void onHideButtonClick() {
		activity.menuOpen = !activity.menuOpen;
		activity.slidingMenu.setMenuVisible(activity.menuOpen);
	}
}
