package com.ixdedor.worldcup.activity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Hands the chat screen's messages (1 a received message, 2 refresh) to it on the main thread.
 */
class ChatHandler extends Handler {
	final ErmsChatActivity activity;

	ChatHandler(ErmsChatActivity activity) {
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message message) {
		activity.handleMessage(message);
	}
}
