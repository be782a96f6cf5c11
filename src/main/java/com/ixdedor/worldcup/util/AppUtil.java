package com.ixdedor.worldcup.util;

import android.content.Context;

import com.ixdedor.worldcup.menutree.MenuItem;
import com.ixdedor.worldcup.menutree.MenuTreeManager;

public class AppUtil {
	/** Whether the menu id is one of the menu tree's items, which the main screen opens. */
	public static boolean isMainMenu(String menuId) {
		MenuItem[] items = MenuTreeManager.getInstance().getItems();
		for (int i = 0; items != null && i < items.length; i++) {
			if (items[i].getId().equalsIgnoreCase(menuId)) {
				return true;
			}
		}
		return false;
	}

	public static void launchUri(Context context, String uri) {
		LocaleHelper.openUrl(context, uri);
	}
}
