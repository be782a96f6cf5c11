/*
 * Carries auth_id, talk_id and seq from the caller under the fixed talk service and CHGET command.
 */
package com.ixdedor.worldcup.erms.request;

public class RequestGetMessage {


	public String service;
	public String command;
	public String auth_id;
	public String talk_id;
	/**
	 * seq is a String, not a number, so it is passed on exactly as the caller formats it.
	 */
	public String seq;





	public RequestGetMessage(String auth_id, String talk_id, String seq) {
		this.service = "talk";
		this.command = "CHGET";
		this.auth_id = auth_id;
		this.talk_id = talk_id;
		this.seq = seq;


	}

}
