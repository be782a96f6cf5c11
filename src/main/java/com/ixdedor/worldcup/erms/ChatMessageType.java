package com.ixdedor.worldcup.erms;

/**
 * What a chat request asks the chat server: a new talk (CHTIN), a message (CHATS), a talk's
 * messages (CHCON), the session (SSCHK) or the messages since the last one (CHGET).
 */
public enum ChatMessageType {
	newChatMessage, sendMessage, chatHistoryMessage, sessionMessage, getMessage
}
