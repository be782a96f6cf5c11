/*
 * Builds a request that carries the caller's auth_id under the fixed talk service and CNDTN
 * command.
 */
package com.ixdedor.worldcup.erms.request;

public class RequestChatAvailable {



	public String service;
	public String command;

	public String parent_alias;
	public String auth_id;

	public RequestChatAvailable(String auth_id) {
		this.service = "talk";
		this.command = "CNDTN";

		// This is the same value RequestAuth uses as its app key.
		this.parent_alias = "BCCUP_TALK";
		this.auth_id = auth_id;
	}

}
