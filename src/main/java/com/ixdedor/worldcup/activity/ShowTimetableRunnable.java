/*
 * Displays the timetable list. On first use it creates the adapter over activity.schedules and
 * attaches it; later calls only notify it of changes. It then hides the empty text, shows the list
 * and scrolls to the top.
 */
package com.ixdedor.worldcup.activity;

import android.view.View;

import com.ixdedor.worldcup.R;

class ShowTimetableRunnable implements Runnable {
	final SubwayTimeActivity activity;
	
	ShowTimetableRunnable(SubwayTimeActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		if (activity.scheduleAdapter == null) {
			activity.scheduleAdapter = new ScheduleAdapter(activity, activity, activity.schedules);
			activity.listView.setAdapter(activity.scheduleAdapter);
		} else {
			// Notifying is enough only while the adapter wraps the same schedules list object;
			// replacing that list would leave the adapter showing the old one.
			activity.scheduleAdapter.notifyDataSetChanged();
		}
		View emptyTextLayout = activity.findViewById(R.id.emptyTextLayout);
		emptyTextLayout.setVisibility(View.GONE);
		activity.listView.setVisibility(View.VISIBLE);
		activity.listView.setSelection(0);
	}
}
