package com.ixdedor.worldcup.web;

import android.content.DialogInterface;

/**
 * 팝업 클릭
 */
class ClearPopupListener implements DialogInterface.OnClickListener {
	ClearPopupListener(WebViewFragment _owner) {
		owner = _owner;
	}

	final WebViewFragment owner;
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// owner.popup must be set when this is clicked. Cancel it and clear the reference before
		// dismissing the clicked dialog.
		owner.popup.cancel();
		owner.popup = null;
		dialog.dismiss();
	}
}
