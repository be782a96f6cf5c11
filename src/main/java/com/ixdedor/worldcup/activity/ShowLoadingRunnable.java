/*
 * Sets the info popup button of SubActivity to GONE so it takes no space; because it changes a
 * view, it must run on the UI thread.
 */
package com.ixdedor.worldcup.activity;

import android.view.View;
import android.widget.ImageButton;

import com.ixdedor.worldcup.R;

class ShowLoadingRunnable implements Runnable {
	final SubActivity activity;
	
	ShowLoadingRunnable(SubActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		((ImageButton) activity.findViewById(R.id.infoPopupButton)).setVisibility(View.GONE);
	}
}
