package com.ixdedor.worldcup.activity;

import android.widget.ImageView;

import com.ixdedor.worldcup.R;

/**
 * Puts each image's thumbnail into the strip; the image being cropped is marked selected.
 */
class ThumbnailUpdateRunnable implements Runnable {
	final CropImageActivity activity;

	ThumbnailUpdateRunnable(CropImageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		for (int i = 0; i < activity.originalImages.length; i++) {
			ImageView thumbnail = (ImageView) activity.thumbnailViews[i].findViewById(R.id.imageView);
			thumbnail.setImageBitmap(activity.sourceBitmaps[i]);
			thumbnail.setSelected(i == activity.currentIndex);
			thumbnail.setAlpha(i == activity.currentIndex ? 1f : 0.5f);
		}
	}
}
