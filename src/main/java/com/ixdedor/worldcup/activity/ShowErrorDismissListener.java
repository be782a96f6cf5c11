/*
 * Button handler for the error dialog: it dismisses the dialog and finishes ShowErrorActivity, and
 * when that activity's killProcess flag is true it also clears the app preferences and kills the
 * process through KillMySelfReceiver.
 */
package com.ixdedor.worldcup.activity;

import android.content.DialogInterface;

import com.ixdedor.worldcup.global.AppPreferences;
import com.ixdedor.worldcup.global.KillMySelfReceiver;

class ShowErrorDismissListener implements DialogInterface.OnClickListener {

	final ShowErrorActivity activity;

	ShowErrorDismissListener(ShowErrorActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.finish();
		
		if (activity.killProcess == true) {
			AppPreferences.getInstance(activity.context).clear();
			KillMySelfReceiver.killMyself(activity.context);
		}
	}

}
