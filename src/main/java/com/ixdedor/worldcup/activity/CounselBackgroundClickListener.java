package com.ixdedor.worldcup.activity;

import android.view.View;

/**
 * A tap beside the counsel panel closes it.
 */
class CounselBackgroundClickListener implements View.OnClickListener {
	final ErmsMainActivity activity;

	CounselBackgroundClickListener(ErmsMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.toggleCounsel(false);
	}
}
