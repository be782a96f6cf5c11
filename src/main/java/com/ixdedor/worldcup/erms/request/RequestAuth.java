/*
 * Bundles the fields of an authentication request: the constructor fixes service, command, locale,
 * platform, channel alias and app key to constants, and copies the seven caller-supplied customer
 * and device values unchanged.
 */
package com.ixdedor.worldcup.erms.request;

public class RequestAuth {

	public String service;
	public String command;
	public String locale;
	public String customer_id;
	public String device_id;
	public String device_version;
	public String device_model;
	public String mobile_no;
	public String customer_name;
	public String nick_name;
	public String device_platform;
	public String channel_alias;
	public String app_key;


	public RequestAuth(String customer_id, String device_id, String device_version, String device_model, String mobile_no, String customer_name, String nick_name) {
		// Every instance starts with these same six constants; because the fields are public, a
		// caller can still overwrite them after construction.
		this.service = "talk";
		this.command = "AUTHS";
		this.locale = "zh_CN";
		this.device_platform = "Android";
		this.channel_alias = "APP_TALK";
		this.app_key = "BCCUP_TALK";
		this.customer_id = customer_id;
		this.device_id = device_id;
		this.device_version = device_version;
		this.device_model = device_model;
		this.mobile_no = mobile_no;
		this.customer_name = customer_name;
		this.nick_name = nick_name;
	}

}
