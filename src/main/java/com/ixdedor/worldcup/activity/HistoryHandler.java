package com.ixdedor.worldcup.activity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Hands the history screen's messages (1 empty, 2 refresh) to it on the main thread.
 */
class HistoryHandler extends Handler {
	final ErmsHistoryActivity activity;

	HistoryHandler(ErmsHistoryActivity activity) {
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message message) {
		activity.handleMessage(message);
	}
}
