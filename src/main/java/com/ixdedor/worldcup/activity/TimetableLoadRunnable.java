/*
 * Loads the timetable for the selected station, day type and direction, then hands the results to
 * the UI thread. A null result posts ShowEmptyRunnable. Otherwise rows are built, copied into
 * activity.schedules on the UI thread and the timetable is shown. activity.context is checked
 * between steps, so the work stops once it is null.
 */
package com.ixdedor.worldcup.activity;

import com.ixdedor.worldcup.openapi.subway.ScheduleInfo;
import com.ixdedor.worldcup.openapi.subway.SubwayOpenApi;

import java.util.ArrayList;

class TimetableLoadRunnable implements Runnable {
	final SubwayTimeActivity activity;
	
	TimetableLoadRunnable(SubwayTimeActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		if (activity.context == null) return;
		SubwayOpenApi api = new SubwayOpenApi(activity);
		// selectedDayType and selectedDirection must be non-null here, because their codes are
		// read without a check.
		ScheduleInfo[] infos = api.fetchSchedules(activity.selectedStationCode, activity.selectedDayType.getCode(), activity.selectedDirection.getCode());

		if (infos == null) {
			activity.runOnUiThread(new ShowEmptyRunnable(this));
		} else {
			if (activity.context != null) {
				final ArrayList<ScheduleRow> rows = activity.buildSchedules(infos);
				if (rows != null) {
					// The list is refilled in place because the adapter holds this same list
					// object, and so on the UI thread, before the timetable is shown.
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// The list is created only on first use and is otherwise cleared and
							// refilled, keeping the same object that the adapter holds.
							if (activity.schedules == null) {
								activity.schedules = new ArrayList<ScheduleRow>();
							}
							activity.schedules.clear();
							for (ScheduleRow row : rows) {
								activity.schedules.add(row);
							}
						}
					});
				}
				
				if (activity.context != null) {
					activity.setLoading(false);
					activity.showTimetable();
				}
			}
		}
	}
}
