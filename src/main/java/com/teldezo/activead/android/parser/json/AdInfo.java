/*
 * Carries one ad's fields as strings and turns them into an AD XML element, adding a completed
 * flag and a local storage path. getXMLString builds the element by string concatenation, and the
 * child names and order are the same as the fields mapped by the xml-package Ad class. Only the
 * two URL attributes are escaped.
 */
package com.teldezo.activead.android.parser.json;

import android.text.TextUtils;

public class AdInfo {

	private String end_date;
	private String req_download;
	private String display_time;
	/**
	 * Kept and printed by toString, but getXMLString does not write it.
	 */
	private String download_url;
	private String md5;
	private String sponser;
	private String adbar_url;
	private String display_type;
	private String landpage_url;
	
	/**
	 * Stores each argument as given; nulls are accepted and later print as the text null.
	 */
	protected AdInfo(String end_date, String req_download, String display_time, String download_url, String md5, String sponser, String adbar_url, String display_type, String landpage_url) {
		this.end_date = end_date;
		this.req_download = req_download;
		this.display_time = display_time;
		this.download_url = download_url;
		this.md5 = md5;
		this.sponser = sponser;
		this.adbar_url = adbar_url;
		this.display_type = display_type;
		this.landpage_url = landpage_url;
	}

	public String getAdbarUrl() {
		return this.adbar_url;
	}

	public String getDisplayTime() {
		return this.display_time;
	}

	public String getDisplayType() {
		return this.display_type;
	}

	public String getDownloadUrl() {
		return this.download_url;
	}

	public String getEndDate() {
		return this.end_date;
	}

	public String getLandpageUrl() {
		return this.landpage_url;
	}

	public String getMd5() {
		return this.md5;
	}

	public String getReqDownload() {
		return this.req_download;
	}

	public String getSponser() {
		return this.sponser;
	}

	public String getXMLString(String localStorageFullPath) {
		// Element text goes in unescaped, and a null field becomes the literal text null, because
		// string concatenation converts null that way.
		String endDateAttr = "<end_date>" + end_date + "</end_date>";
		String reqDownloadAttr = "<reqDownload>" + req_download + "</reqDownload>";
		String displayTimeAttr = "<displayTime>" + display_time + "</displayTime>";
		String md5Attr = "<md5>" + md5 + "</md5>";
		String sponserAttr = "<sponser>" + sponser + "</sponser>";
		// URLs are escaped, since a query string may hold '&'.
		String adbarUrlAttr = "<adBar  type=\"moml\" url=\"" + TextUtils.htmlEncode(String.valueOf(adbar_url)) + "\"/>";
		// String.valueOf turns a null URL into "null" before htmlEncode runs; display_type goes
		// into its attribute unescaped.
		String landpageUrlAttr = "<landPage  displayType=\"" + display_type + "\" url=\"" + TextUtils.htmlEncode(String.valueOf(landpage_url)) + "\"/>";
		// The flag is always Y in XML built here.
		String dnCompleted = "<dnCompleted>Y</dnCompleted>";
		// The given directory plus the sponser value, e.g. "/sdcard/ads" and "abc" give
		// "/sdcard/ads/abc".
		String localStorageFullpathAttr = "<localStorageFullPath>" + localStorageFullPath + "/" + sponser + "</localStorageFullPath>";
		// Child order matches the field order of Ad: end_date, reqDownload, displayTime, md5,
		// sponser, adBar, landPage, dnCompleted, localStorageFullPath.
		return "<AD>" + endDateAttr + reqDownloadAttr + displayTimeAttr + md5Attr + sponserAttr + adbarUrlAttr + landpageUrlAttr + dnCompleted + localStorageFullpathAttr + "</AD>";
	}
	
	@Override
	public String toString() {
		return "AdInfo [end_date=" + end_date + ", req_download="
				+ req_download + ", display_time=" + display_time
				+ ", download_url=" + download_url + ", md5=" + md5
				+ ", sponser=" + sponser + ", adbar_url=" + adbar_url
				+ ", display_type=" + display_type + ", landpage_url="
				+ landpage_url + "]";
	}
}
