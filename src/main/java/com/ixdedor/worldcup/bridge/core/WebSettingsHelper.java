/*
 * Turns off JavaScript access from file URLs to any origin; WebViewFragment calls it only above
 * API 15, where this setting exists.
 */
package com.ixdedor.worldcup.bridge.core;

import android.annotation.TargetApi;
import android.os.Build;
import android.webkit.WebSettings;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
class WebSettingsHelper
{
	static void allowUniversalAccess(WebSettings settings)
	{
		settings.setAllowUniversalAccessFromFileURLs(false);

	}
}
