package com.ixdedor.worldcup.activity;

import android.net.Uri;
import android.view.View;

import com.ixdedor.worldcup.R;

import java.io.File;

/**
 * A thumbnail tap keeps the crop of the current image and switches to the tapped one.
 */
class ThumbnailClickListener implements View.OnClickListener {
	final CropImageActivity activity;

	ThumbnailClickListener(CropImageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		int index = (Integer) v.getTag(R.id.tagID1);
		if (index == activity.currentIndex) {
			return;
		}
		activity.croppedBitmaps[activity.currentIndex] = activity.cropImageView.b(activity.imageWidth, activity.imageHeight);
		activity.currentIndex = index;
		activity.cropImageView.setImageUri(Uri.fromFile(new File(activity.originalImages[index])));
		activity.refreshThumbnails();
	}
}
