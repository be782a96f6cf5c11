/*
 * Holds only the fixed talk service and LOGOT command; it carries no auth_id.
 */
package com.ixdedor.worldcup.erms.request;

public class RequestLogout {

	public String service;
	public String command;


	public RequestLogout() {
		this.service = "talk";
		this.command = "LOGOT";

	}

}
