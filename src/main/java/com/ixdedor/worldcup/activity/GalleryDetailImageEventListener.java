package com.ixdedor.worldcup.activity;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

/**
 * Hides the preview's progress once the image is shown or could not be loaded.
 */
class GalleryDetailImageEventListener extends SubsamplingScaleImageView.DefaultOnImageEventListener {
	final GalleryDetailActivity activity;

	GalleryDetailImageEventListener(GalleryDetailActivity activity) {
		this.activity = activity;
		activity.showProgress(true);
	}

	@Override
	public void onReady() {
		activity.showProgress(false);
	}

	@Override
	public void onImageLoadError(Exception e) {
		activity.showProgress(false);
	}
}
