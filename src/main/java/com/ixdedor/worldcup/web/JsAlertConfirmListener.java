/*
 * Dialog button handler that confirms the pending JavaScript dialog result; it makes no dismiss
 * call of its own.
 */
package com.ixdedor.worldcup.web;

import android.content.DialogInterface;
import android.webkit.JsResult;

class JsAlertConfirmListener implements DialogInterface.OnClickListener {
	private final JsResult result;
	JsAlertConfirmListener(WebViewFragment _owner, JsResult _result) {
		owner = _owner;
		result = _result;
	}	
	final WebViewFragment owner;
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		result.confirm();
	}
}
