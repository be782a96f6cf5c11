package net.melvivio.droidx3.standalone.data;

import android.content.Context;

/**
 * The standalone-APK settings. The receiver register mode says whether the package receiver may
 * wake the standalone service; this app registers its receivers in code, so it is off.
 */
public class SettingController {
	private static SettingController instance = null;
	private final Context context;

	private SettingController(Context context) {
		this.context = context;
	}

	public static SettingController getInstance() {
		return instance;
	}

	public static void SetContext(Context context) {
		instance = new SettingController(context);
	}

	public static boolean GetReceiverRegisterMode() {
		return false;
	}
}
