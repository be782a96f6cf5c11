/*
 * Makes the info popup button of SubActivity visible; because it changes a view, it must run on
 * the UI thread.
 */
package com.ixdedor.worldcup.activity;

import android.view.View;
import android.widget.ImageButton;

import com.ixdedor.worldcup.R;

class HideLoadingRunnable implements Runnable {
	final SubActivity activity;
	
	HideLoadingRunnable(SubActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		ImageButton infoPopup = (ImageButton) activity.findViewById(R.id.infoPopupButton);
		infoPopup.setVisibility(View.VISIBLE);
	}
}
