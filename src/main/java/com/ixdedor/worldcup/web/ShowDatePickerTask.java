/*
 * Builds a DatePickerDialog from the given Calendar's year, month and day, stores it on the
 * fragment and shows it. DatePickedListener and DatePickCancelListener route a pick or a cancel to
 * the fragment's datePickerAction.
 */
package com.ixdedor.worldcup.web;

import android.app.DatePickerDialog;
import android.content.DialogInterface;

import com.ixdedor.worldcup.R;

import java.util.Calendar;

class ShowDatePickerTask implements Runnable {
	private final Calendar calendar;	
	ShowDatePickerTask(WebViewFragment _owner, Calendar _calendar) {
		owner = _owner;
		calendar = _calendar;
	}
	final WebViewFragment owner;
	@Override
	public void run() {
		final int year = calendar.get(Calendar.YEAR);
		final int month = calendar.get(Calendar.MONTH);
		final int day = calendar.get(Calendar.DAY_OF_MONTH);
		
		owner.datePickerDialog = new DatePickerDialog(owner.getActivity(), new DatePickedListener(this), year, month, day);
		// The positive button uses the dialog itself as its click listener, so OK goes through the
		// dialog's own handling, which reports the date to DatePickedListener.
		owner.datePickerDialog.setButton(DialogInterface.BUTTON_POSITIVE, owner.getString(R.string.button_ok), owner.datePickerDialog);
		// A null listener means this button only closes the dialog.
		owner.datePickerDialog.setButton(DialogInterface.BUTTON_NEGATIVE, owner.getString(R.string.button_cancel), (DialogInterface.OnClickListener)null);
		owner.datePickerDialog.setOnCancelListener(new DatePickCancelListener(this));
		owner.datePickerDialog.show();
	}
}
