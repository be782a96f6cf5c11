/*
 * Wraps a single auth_id under the fixed talk service and SSCHK command.
 */
package com.ixdedor.worldcup.erms.request;

public class RequestCheckSession {



	public String service;
	public String command;
	public String auth_id;



	public RequestCheckSession(String auth_id) {
		this.service = "talk";
		this.command = "SSCHK";
		this.auth_id = auth_id;

	}

}
