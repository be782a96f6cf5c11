package com.ixdedor.worldcup.activity;

import android.app.Activity;
import android.view.View;

/**
 * The "+" of the thumbnail strip: back to the picker to choose more images.
 */
class AddImageClickListener implements View.OnClickListener {
	final CropImageActivity activity;

	AddImageClickListener(CropImageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.setResult(Activity.RESULT_CANCELED);
		activity.finish();
	}
}
