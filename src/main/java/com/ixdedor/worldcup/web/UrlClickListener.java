/*
 * Dialog button handler that navigates to its URL without checking it, unlike
 * NonEmptyUrlClickListener, then dismisses the dialog.
 */
package com.ixdedor.worldcup.web;

import android.content.DialogInterface;

class UrlClickListener implements DialogInterface.OnClickListener {
	private final String url;
	UrlClickListener(WebViewFragment _owner, String _url) {
		owner = _owner;
		url = _url;
	}
	final WebViewFragment owner;
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.navigateTo(url);
		dialog.dismiss();
	}
}
