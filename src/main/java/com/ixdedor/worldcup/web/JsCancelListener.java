/*
 * Dialog button handler that cancels the pending JavaScript dialog result; it makes no dismiss
 * call of its own.
 */
package com.ixdedor.worldcup.web;

import android.content.DialogInterface;
import android.webkit.JsResult;

class JsCancelListener implements DialogInterface.OnClickListener {
	private final JsResult result;
	JsCancelListener(WebViewFragment _owner, JsResult _result) {
		owner = _owner;
		result = _result;
	}	
	final WebViewFragment owner;
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		result.cancel();
	}
}
