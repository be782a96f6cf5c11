package com.ixdedor.worldcup.erms;

/**
 * What the chat connection tells the chat screen. Calls come on the main thread.
 */
public interface ChatListener {
	void onSessionChecked(boolean valid);

	void onTalkCreated(String talkId);

	void onMessage(MessageObject message);

	void onError(String message);

	/** The chat server has answered a sent message or a history request. */
	void onAnswered();
}
