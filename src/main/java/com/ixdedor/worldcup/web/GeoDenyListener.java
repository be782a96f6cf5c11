/*
 * Dialog button handler that denies geolocation to the stored origin through the WebView
 * permission callback, then closes the dialog.
 */
package com.ixdedor.worldcup.web;

import android.content.DialogInterface;
import android.webkit.GeolocationPermissions;

class GeoDenyListener implements DialogInterface.OnClickListener {
	private final GeolocationPermissions.Callback callback;
	private final String origin;	
	GeoDenyListener(WebViewFragment _owner, GeolocationPermissions.Callback _callback, String _origin) {
		owner = _owner;
		callback = _callback;
		origin = _origin;
	}	
	final WebViewFragment owner;
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// With retain set to false, the denial is not kept for later requests from this origin.
		callback.invoke(origin, false, false);
		dialog.dismiss();
	}
}
