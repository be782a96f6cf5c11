/*
 * Handles cancellation of the date dialog built by ShowDatePickerTask by forwarding it to the
 * fragment's current datePickerAction; it does nothing when no action is set.
 */
package com.ixdedor.worldcup.web;

import android.content.DialogInterface;

class DatePickCancelListener implements DialogInterface.OnCancelListener {
	DatePickCancelListener(ShowDatePickerTask _task) {
		task = _task;
	}
	final ShowDatePickerTask task;
	@Override
	public void onCancel(DialogInterface dialog) {
		if (task.owner.datePickerAction != null) {
			task.owner.datePickerAction.cancel();
		}
	}
}
