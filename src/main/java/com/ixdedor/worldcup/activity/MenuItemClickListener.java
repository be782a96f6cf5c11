/*
 * Click handler for the sliding menu list. It refreshes the list, starts closing the menu, sets
 * itemSelectPending and records the clicked item as selected in MenuTreeManager; the screen change
 * waits until the menu has hidden, when SlidingMenuListener reads that selection back.
 */
package com.ixdedor.worldcup.activity;

import android.view.View;
import android.widget.AdapterView;

import com.ixdedor.worldcup.menutree.MenuItem;
import com.ixdedor.worldcup.menutree.MenuTreeManager;
import com.ixdedor.worldcup.util.Logger;

class MenuItemClickListener implements AdapterView.OnItemClickListener {

	final SlidingMenuActivity activity;

	MenuItemClickListener(SlidingMenuActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Logger.info("SlidingMenuActivity", "onItemClick");
		activity.menuAdapter.notifyDataSetChanged();
		activity.toggleMenu();
		activity.itemSelectPending = true;
		// The position indexes the menu adapter, whose items are cast to MenuItem.
		MenuItem item = (MenuItem) activity.menuAdapter.getItem(position);
		MenuTreeManager.getInstance().select(item.getId());
	}
}
