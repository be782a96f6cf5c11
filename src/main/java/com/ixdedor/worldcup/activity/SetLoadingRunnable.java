/*
 * Shows the progress layout of SubwayTimeActivity when built with true and sets it to GONE when
 * built with false. It changes a view, so it must run on the UI thread.
 */
package com.ixdedor.worldcup.activity;

import android.view.View;

import com.ixdedor.worldcup.R;

class SetLoadingRunnable implements Runnable {
	final SubwayTimeActivity activity;
	private final boolean loading;
	
	SetLoadingRunnable(SubwayTimeActivity activity, boolean loading) {
		this.activity = activity;
		this.loading = loading;
	}
		
	@Override
	public void run() {
		View progressLayout = activity.findViewById(R.id.progressLayout);
		if (loading == true) {
			progressLayout.setVisibility(View.VISIBLE);
		} else {
			progressLayout.setVisibility(View.GONE);
		}
	}
}
