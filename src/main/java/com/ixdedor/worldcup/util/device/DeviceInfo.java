/*
 * Static reads of build fields and display metrics, with widths and heights in pixels. getRelease,
 * getWidth and getHeight return the same values as the Android version, width and height getters.
 */
package com.ixdedor.worldcup.util.device;

import android.content.Context;
import android.os.Build;

public class DeviceInfo {
	public static String getManufacturer() { return Build.MANUFACTURER; }
	public static String getModel() { return Build.MODEL; }
	public static String getAndroidVersion() { return Build.VERSION.RELEASE; }
	public static String getRelease() { return getAndroidVersion(); }

	public static int getDeviceWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getDeviceHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	public static int getWidth(Context context) { return getDeviceWidth(context); }
	public static int getHeight(Context context) { return getDeviceHeight(context); }

	/**
	 * Divides by the density scale: 300 px at density 2.0 gives 150 dp.
	 */
	public static float toDp(Context context, int px) {
		return px / context.getResources().getDisplayMetrics().density;
	}
}
