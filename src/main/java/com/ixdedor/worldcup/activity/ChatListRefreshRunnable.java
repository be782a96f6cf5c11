package com.ixdedor.worldcup.activity;

/**
 * Asks the chat screen to redraw its message list (what 2), which it does once the list exists.
 */
class ChatListRefreshRunnable implements Runnable {
	final ErmsChatActivity activity;

	ChatListRefreshRunnable(ErmsChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.messageHandler.sendEmptyMessage(2);
	}
}
