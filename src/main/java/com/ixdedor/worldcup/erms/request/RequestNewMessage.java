/*
 * Opens a new talk: the caller supplies auth_id, a referenced talk id, a node id, a title and the
 * message text, while service, command and domainId are fixed.
 */
package com.ixdedor.worldcup.erms.request;

public class RequestNewMessage {

	public String service;
	public String command;
	/**
	 * Unlike its neighbours this field is camelCase; its value matches the domainId set in
	 * RequestNodeList.
	 */
	public String domainId;
	public String auth_id;
	public String ref_talk_id;
	public String node_id;
	public String title;
	public String message;



	public RequestNewMessage(String auth_id, String ref_talk_id, String node_id, String title, String message) {
		this.service = "talk";
		this.command = "CHTIN";
		this.domainId = "DOMAIN_IXDEDOR";
		this.auth_id = auth_id;
		this.ref_talk_id = ref_talk_id;
		this.node_id = node_id;
		this.title = title;
		this.message = message;


	}

}
