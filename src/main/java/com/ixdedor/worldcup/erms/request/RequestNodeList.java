/*
 * Asks the node service for nodes by alias; every field is a constant set in the no-argument
 * constructor, so all instances start out identical.
 */
package com.ixdedor.worldcup.erms.request;

public class RequestNodeList {


	public String service;
	public String command;
	public String form;
	public String domainId;
	public String parent_alias;

	public String parent_id;
	public String serviceType;



	public RequestNodeList() {
		this.service = "node";
		this.command = "getNodeListByAlias";
		this.form = "node";
		this.domainId = "DOMAIN_IXDEDOR";

		// This is the same alias that RequestChatAvailable sends as its parent_alias.
		this.parent_alias = "BCCUP_TALK";

		this.parent_id = "";
		this.serviceType = "SVTLK";

	}

}
