package com.ixdedor.worldcup.activity;

import com.ixdedor.worldcup.subway.DayType;

/**
 * Clears the current day type, hands the previous value to updateDayTypeTabs and then reloads the
 * timetable.
 */
class ShowFailureRunnable implements Runnable {
	final SubwayTimeActivity activity;
	
	ShowFailureRunnable(SubwayTimeActivity activity) {
		this.activity = activity;
	}
		
	@Override
	public void run() {
		DayType temp = activity.selectedDayType;
		activity.selectedDayType = null;
		activity.updateDayTypeTabs(temp);
		activity.loadTimetable();
	}
}
