/*
 * Runs on the UI thread and asks the owning fragment to redraw its summary and path list.
 */
package com.ixdedor.worldcup.activity.subway;

class PathUiRunnable implements Runnable {

	final PathSearchRunnable searchRunnable;
	
	PathUiRunnable(PathSearchRunnable r) {
		super();
	
		this.searchRunnable = r;
	}
	
	@Override
	public void run() {
		searchRunnable.fragment.updateSummary();
	}
	
}
