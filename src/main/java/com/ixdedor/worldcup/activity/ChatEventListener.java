package com.ixdedor.worldcup.activity;

import com.ixdedor.worldcup.erms.ChatListener;
import com.ixdedor.worldcup.erms.MessageObject;

/**
 * The chat connection's events on the chat screen. A valid session on a new consultation asks
 * whether an agent is free; the talk the first message opened takes the later messages; an end
 * message closes the input.
 */
class ChatEventListener implements ChatListener {
	final ErmsChatActivity activity;

	ChatEventListener(ErmsChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSessionChecked(boolean valid) {
		if (!valid) {
			activity.showEndedView();
		} else if (activity.mode == 0 && activity.newChat) {
			activity.checkChatAvailable();
		}
	}

	@Override
	public void onTalkCreated(String talkId) {
		activity.talkId = talkId;
		activity.newChat = false;
		activity.chatStarted = false;
		activity.updateLoading(true);
		activity.runOnUiThread(new ChatProgressRunnable(activity, false));
	}

	@Override
	public void onMessage(MessageObject message) {
		activity.messageHandler.obtainMessage(1, message).sendToTarget();
		if ("A".equals(message.sender)) {
			activity.updateLoading(false);
		}
		if (message.isEndOfMessage()) {
			activity.showEndedView();
		}
	}

	@Override
	public void onError(String message) {
		activity.runOnUiThread(new ChatProgressRunnable(activity, false));
	}

	@Override
	public void onAnswered() {
		activity.runOnUiThread(new ChatProgressRunnable(activity, false));
	}
}
