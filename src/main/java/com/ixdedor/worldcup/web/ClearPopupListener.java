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
		// owner.notiPopupAction must be set when this is clicked. Its showPopup goes to the main
		// page; the reference is cleared before dismissing the clicked dialog.
		owner.notiPopupAction.showPopup();
		owner.notiPopupAction = null;
		dialog.dismiss();
	}
}
