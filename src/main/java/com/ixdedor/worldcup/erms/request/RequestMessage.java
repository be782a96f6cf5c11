/*
 * Carries message text with its auth_id, talk_id and seq, all stored as given, under the fixed
 * talk service and CHATS command.
 */
package com.ixdedor.worldcup.erms.request;

public class RequestMessage {


	public String service;
	public String command;
	public String auth_id;
	public String talk_id;
	public String seq;
	public String message;




	public RequestMessage(String auth_id, String talk_id, String seq, String message) {
		this.service = "talk";
		this.command = "CHATS";
		this.auth_id = auth_id;
		this.talk_id = talk_id;
		this.seq = seq;
		this.message = message;

	}

}
