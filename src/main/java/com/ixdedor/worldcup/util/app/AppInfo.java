/*
 * Reads version data about an installed package and checks whether any activity resolves an
 * intent. A package that is not installed gives null for the name and -1 for the code.
 */
package com.ixdedor.worldcup.util.app;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

public class AppInfo {
	public static String getVersionName(Context context, String pkg) {
		try {
			return context.getPackageManager().getPackageInfo(pkg, 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	public static int getVersionCode(Context context, String pkg) {
		try {
			return context.getPackageManager().getPackageInfo(pkg, 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return -1;
		}
	}

	public static boolean isIntentAvailable(Context context, Intent intent) {
		// A null intent gives false without querying.
		return intent != null && !context.getPackageManager().queryIntentActivities(intent, 0).isEmpty();
	}
}
