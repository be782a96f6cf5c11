/*
 * Pairs an auth_id with a talk_id under the fixed talk service and CHCON command; both values are
 * stored as given.
 */
package com.ixdedor.worldcup.erms.request;

public class RequestChatHistoryDetail {


	public String service;
	public String command;
	public String talk_id;
	public String auth_id;




	public RequestChatHistoryDetail(String auth_id, String talk_id) {
		this.service = "talk";
		this.command = "CHCON";
		this.auth_id = auth_id;
		this.talk_id = talk_id;

	}

}
