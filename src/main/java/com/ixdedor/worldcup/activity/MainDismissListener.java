/*
 * Dialog button handler for MainActivity that dismisses the dialog and does nothing else,
 * whichever button was pressed.
 */
package com.ixdedor.worldcup.activity;

import android.content.DialogInterface;

class MainDismissListener implements DialogInterface.OnClickListener {

	final MainActivity activity;

	MainDismissListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
