/*
 * Stand-in for the UNICON beacon SDK's logger.
 */
package co.kr.zenretra.sdk.utils;

import android.util.Log;

public class L {
	public static void w(String msg) {
		Log.w("UNICON", msg);
	}
}
