package com.ixdedor.worldcup.erms;

/**
 * One request of the chat screen: its type and the command's JSON.
 */
public class ChatRequest {
	public ChatMessageType type;
	public String json;
}
