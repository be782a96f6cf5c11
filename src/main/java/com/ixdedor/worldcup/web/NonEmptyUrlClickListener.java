/*
 * Dialog button handler that navigates the fragment to its URL only when the URL is non-empty. It
 * dismisses the dialog in both cases.
 */
package com.ixdedor.worldcup.web;

import android.content.DialogInterface;
import android.text.TextUtils;

class NonEmptyUrlClickListener implements DialogInterface.OnClickListener {
	private final String url;
	NonEmptyUrlClickListener(WebViewFragment _owner, String _url) {
		owner = _owner;
		url = _url;
	}
	final WebViewFragment owner;
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (TextUtils.isEmpty(url) == false) {
			owner.navigateTo(url);
		}
		dialog.dismiss();
	}
}
