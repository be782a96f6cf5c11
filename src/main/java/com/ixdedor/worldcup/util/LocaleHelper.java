/*
 * Locale and URL helpers. They detect a Korean UI by the configuration's language code, take a
 * URL's host, and open URLs in a browsable app.
 */
package com.ixdedor.worldcup.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.util.Locale;

public class LocaleHelper {

	public static boolean isKoreanLocale(Context context) {
		Locale locale = context.getResources().getConfiguration().locale;
		return "ko".equals(locale.getLanguage());
	}

	/** The host of the URL, the key of its cookies; null when it has none. */
	public static String getDomain(String url) {
		try {
			return Uri.parse(url).getHost();
		} catch (Exception e) {
			return null;
		}
	}

	public static void openUrl(Context context, String url) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		intent.addCategory(Intent.CATEGORY_BROWSABLE);
		// NEW_TASK lets a context that is not an activity start the intent.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			// When no app can open the URL, the failure is logged, not thrown.
			Logger.error("LocaleHelper", "no activity for " + url, e);
		}
	}

	public static void openStoreUrl(Context context, String url) {
		// Store links open the same way as any other URL.
		openUrl(context, url);
	}
}
