package com.ixdedor.worldcup.activity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Hands the gallery's messages (1 refresh the grid) to it on the main thread.
 */
class GalleryHandler extends Handler {
	final GalleryActivity activity;

	GalleryHandler(GalleryActivity activity) {
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message message) {
		activity.handleMessage(message);
	}
}
