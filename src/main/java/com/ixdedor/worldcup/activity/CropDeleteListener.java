package com.ixdedor.worldcup.activity;

/**
 * Removes the camera photo from the reply, as for a gallery photo.
 */
class CropDeleteListener extends GalleryDeleteListener {
	CropDeleteListener(WriteReplyActivity activity) {
		super(activity);
	}
}
