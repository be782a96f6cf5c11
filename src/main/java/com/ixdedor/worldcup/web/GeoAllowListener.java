/*
 * Dialog button handler that grants geolocation to the stored origin through the WebView
 * permission callback, then closes the dialog.
 */
package com.ixdedor.worldcup.web;

import android.content.DialogInterface;
import android.webkit.GeolocationPermissions;

class GeoAllowListener implements DialogInterface.OnClickListener {
	private final GeolocationPermissions.Callback callback;
	private final String origin;	
	GeoAllowListener(WebViewFragment _owner, GeolocationPermissions.Callback _callback, String _origin) {
		owner = _owner;
		callback = _callback;
		origin = _origin;
	}
	final WebViewFragment owner;
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The final true asks WebView to retain the grant for this origin.
		callback.invoke(origin, true, true);
		dialog.dismiss();
	}
}
