/*
 * Logging facade: errors and exceptions go to Android's log, while debug and info discard the
 * message and return -1.
 */
package com.teldezo.activead.android.net;

import android.util.Log;

public class AdLog {
	public static int debug(String tag, String msg) {
		return -1;
	}
	
	public static int logException(String tag, String msg, Throwable e) {
		return Log.e(tag, msg, e);
	}

	public static int logException(String msg, Throwable e) {
		return logException("ActiveAD", msg, e);
	}
	
	public static int info(String tag, String msg) {
		return -1;
	}
	
	public static int error(String tag, String msg) {
		return Log.e(tag, msg);
	}
}
