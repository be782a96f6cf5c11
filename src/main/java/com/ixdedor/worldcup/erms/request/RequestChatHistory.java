/*
 * Holds a paged history-listing request: the caller gives an auth_id, a page number and a page
 * size, while service, command and status are fixed.
 */
package com.ixdedor.worldcup.erms.request;

public class RequestChatHistory {


	public String service;
	public String command;
	public String auth_id;
	public String status;
	public int ipage_no;
	public int rows_per_page;



	public RequestChatHistory(String auth_id, int ipage_no, int rows_per_page) {
		this.service = "talk";
		this.command = "CHLST";
		// Status is always ALL here; no constructor argument narrows the listing.
		this.status = "ALL";
		this.auth_id = auth_id;
		this.ipage_no = ipage_no;
		this.rows_per_page = rows_per_page;
	}

}
