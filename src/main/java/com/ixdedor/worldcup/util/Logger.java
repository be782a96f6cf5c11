/*
 * Forwards every call to android.util.Log under the caller's tag. Each level has one-letter
 * methods that call Log directly. The long-named aliases (debug, info, verbose, warn, error) call
 * those, so both spellings log identically.
 */
package com.ixdedor.worldcup.util;

import android.util.Log;

/**
 * The app's logger: every level takes (tag, message), (tag, throwable) or (tag, message, throwable).
 */
public class Logger {

	/**
	 * String.valueOf turns a null message into the text "null", so the text handed to Log is never
	 * null.
	 */
	public static void d(String tag, String msg) { Log.d(tag, String.valueOf(msg)); }
	/**
	 * A throwable alone is logged with an empty message and its stack trace.
	 */
	public static void d(String tag, Throwable t) { Log.d(tag, "", t); }
	public static void d(String tag, String msg, Throwable t) { Log.d(tag, String.valueOf(msg), t); }
	/**
	 * The aliases add nothing; changing a one-letter method changes its alias as well.
	 */
	public static void debug(String tag, String msg) { d(tag, msg); }
	public static void debug(String tag, Throwable t) { d(tag, t); }
	public static void debug(String tag, String msg, Throwable t) { d(tag, msg, t); }

	public static void i(String tag, String msg) { Log.i(tag, String.valueOf(msg)); }
	public static void i(String tag, Throwable t) { Log.i(tag, "", t); }
	public static void i(String tag, String msg, Throwable t) { Log.i(tag, String.valueOf(msg), t); }
	public static void info(String tag, String msg) { i(tag, msg); }
	public static void info(String tag, Throwable t) { i(tag, t); }
	public static void info(String tag, String msg, Throwable t) { i(tag, msg, t); }

	public static void v(String tag, String msg) { Log.v(tag, String.valueOf(msg)); }
	public static void v(String tag, Throwable t) { Log.v(tag, "", t); }
	public static void v(String tag, String msg, Throwable t) { Log.v(tag, String.valueOf(msg), t); }
	public static void verbose(String tag, String msg) { v(tag, msg); }
	public static void verbose(String tag, Throwable t) { v(tag, t); }
	public static void verbose(String tag, String msg, Throwable t) { v(tag, msg, t); }

	public static void w(String tag, String msg) { Log.w(tag, String.valueOf(msg)); }
	public static void w(String tag, Throwable t) { Log.w(tag, "", t); }
	public static void w(String tag, String msg, Throwable t) { Log.w(tag, String.valueOf(msg), t); }
	public static void warn(String tag, String msg) { w(tag, msg); }
	public static void warn(String tag, Throwable t) { w(tag, t); }
	public static void warn(String tag, String msg, Throwable t) { w(tag, msg, t); }

	public static void e(String tag, String msg) { Log.e(tag, String.valueOf(msg)); }
	public static void e(String tag, Throwable t) { Log.e(tag, "", t); }
	public static void e(String tag, String msg, Throwable t) { Log.e(tag, String.valueOf(msg), t); }
	public static void error(String tag, String msg) { e(tag, msg); }
	public static void error(String tag, Throwable t) { e(tag, t); }
	public static void error(String tag, String msg, Throwable t) { e(tag, msg, t); }
	/**
	 * exception, logException and printStackTrace all log at error level.
	 */
	public static void exception(String tag, Throwable t) { e(tag, t); }
	public static void exception(String tag, String msg, Throwable t) { e(tag, msg, t); }
	public static void logException(String tag, Throwable t) { e(tag, t); }
	public static void printStackTrace(String tag, Throwable t) { e(tag, t); }

	/**
	 * log picks the level from its arguments: a message alone goes to debug, and any call with a
	 * throwable goes to error.
	 */
	public static void log(String tag, String msg) { d(tag, msg); }
	public static void log(String tag, Throwable t) { e(tag, t); }
	public static void log(String tag, String msg, Throwable t) { e(tag, msg, t); }
}
