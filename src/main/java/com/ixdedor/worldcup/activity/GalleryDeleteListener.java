package com.ixdedor.worldcup.activity;

import android.view.View;

import com.ixdedor.worldcup.R;

import java.io.File;

/**
 * Removes the photo from the reply: its preview goes and its cropped file is deleted.
 */
class GalleryDeleteListener implements View.OnClickListener {
	final WriteReplyActivity activity;

	GalleryDeleteListener(WriteReplyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.findViewById(R.id.imageLayout).setVisibility(View.GONE);
		if (activity.croppedImagePath != null) {
			new File(activity.croppedImagePath).delete();
		}
		activity.croppedImagePath = null;
	}
}
