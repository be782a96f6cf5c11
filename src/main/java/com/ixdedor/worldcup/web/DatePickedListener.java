/*
 * Turns the picked date into a Calendar and hands it to the fragment's datePickerAction; the pick
 * is ignored when no action is set.
 */
package com.ixdedor.worldcup.web;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.util.Calendar;
import java.util.Locale;

class DatePickedListener implements DatePickerDialog.OnDateSetListener {
	DatePickedListener(ShowDatePickerTask _task) {
		task = _task;
	}	
	final ShowDatePickerTask task;
	@Override
	public void onDateSet(DatePicker view, int year,
			int month, int day) {
		if (task.owner.datePickerAction != null) {
			// Time fields keep the current moment's values. Month stays zero-based as DatePicker
			// supplies it, so December arrives as 11.
			Calendar calendar = Calendar.getInstance(Locale.KOREA);
			calendar.set(Calendar.YEAR, year);
			calendar.set(Calendar.MONTH, month);
			calendar.set(Calendar.DATE, day);
			task.owner.datePickerAction.onDateSelected(calendar);
		}
	}	
}
