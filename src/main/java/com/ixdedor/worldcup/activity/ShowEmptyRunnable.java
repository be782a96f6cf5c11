/*
 * Posted when no schedules came back, it turns off loading and shows the empty view of the task's
 * activity.
 */
package com.ixdedor.worldcup.activity;

class ShowEmptyRunnable implements Runnable {
	final TimetableLoadRunnable task;
	
	ShowEmptyRunnable(TimetableLoadRunnable task) {
		this.task = task;
	}
		
	@Override
	public void run() {
		task.activity.setLoading(false);
		task.activity.showEmptyView();
	}
}
