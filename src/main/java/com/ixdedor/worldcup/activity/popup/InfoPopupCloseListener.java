/*
 * Closes the info popup: InfoPopupActivity registers it on its close button, and any click
 * finishes that activity.
 */
package com.ixdedor.worldcup.activity.popup;

import android.view.View;

class InfoPopupCloseListener implements View.OnClickListener {
	final InfoPopupActivity activity;
	
	InfoPopupCloseListener(InfoPopupActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// 액티비티 종료 
		// finish activity 
		activity.finish();
	}

}
