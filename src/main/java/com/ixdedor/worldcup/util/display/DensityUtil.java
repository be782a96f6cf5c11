package com.ixdedor.worldcup.util.display;

import com.ixdedor.worldcup.global.AppConfig;

public class DensityUtil {
	public static float dpToPx(android.content.Context context, float dp) {
		return dp * context.getResources().getDisplayMetrics().density;
	}

	public static String getAppId() {
		return AppConfig.getAppId();
	}

	/** The key the chat server knows this app by. */
	public static String getAppKey() {
		return "BCCUP_TALK";
	}
}
