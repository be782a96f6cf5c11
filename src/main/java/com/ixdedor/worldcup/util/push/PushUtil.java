package com.ixdedor.worldcup.util.push;

import android.content.Context;

/**
 * The device's push token. The app carries no push service, so there is none.
 */
public class PushUtil {
	public static String getPushKey(Context context) {
		return null;
	}
}
