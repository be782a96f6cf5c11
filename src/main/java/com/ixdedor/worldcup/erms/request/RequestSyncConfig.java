/*
 * Sends an auth_id and a caller-chosen config_flag under the fixed talk service and CNFGS command.
 */
package com.ixdedor.worldcup.erms.request;

public class RequestSyncConfig {


	public String service;
	public String command;
	public String auth_id;
	public String config_flag;




	public RequestSyncConfig(String auth_id, String config_flag) {
		this.service = "talk";
		this.command = "CNFGS";
		this.auth_id = auth_id;
		this.config_flag = config_flag;


	}

}
