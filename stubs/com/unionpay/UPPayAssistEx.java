/*
 * Stand-in for UnionPay's payment plugin client (a billing service, not rebuilt). It answers as a
 * device without the plugin: startPay returns -1 and nothing is paid. Only a test's own call to
 * setPluginInstalled makes it start a payment, whose result the test then hands back.
 */
package com.unionpay;

import android.content.Context;

public class UPPayAssistEx {
	private static volatile boolean pluginInstalled = false;

	public static void setPluginInstalled(boolean installed) {
		pluginInstalled = installed;
	}

	/** -1 when the plugin is absent, 0 when the payment was handed to it. */
	public static int startPay(Context context, String spId, String sysProvider, String tn, String mode) {
		return pluginInstalled ? 0 : -1;
	}

	/** The plugin's installer is not to be had: nothing is installed. */
	public static void installUPPayPlugin(Context context) {
	}
}
