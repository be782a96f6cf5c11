package com.ixdedor.worldcup.util;

import android.content.Context;


public class AppUtil {
	/** Whether the menu id is one of the main screen's own entries (ids "Man-..."). */
	public static boolean isMainMenu(String menuId) {
		return menuId != null && menuId.startsWith("Man-");
	}

	public static void launchUri(Context context, String uri) {
		LocaleHelper.openUrl(context, uri);
	}
}
