/*
 * Groups a banner code, a version and a list of AdInfo entries, and can render all the entries as
 * concatenated AD XML elements.
 */
package com.teldezo.activead.android.parser.json;

import java.util.ArrayList;

public class ActiveBanner {

	private String ad_banner_code;
	/**
	 * The shown constructor does not set version, so it stays null after construction.
	 */
	private String version;
	private ArrayList<AdInfo> ad_info;

	protected ActiveBanner(String ad_banner_code, ArrayList<AdInfo> ad_info) {
		this.ad_banner_code = ad_banner_code;
		this.ad_info = ad_info;
	}

	public ArrayList<AdInfo> getAdInfoList() {
		return this.ad_info;
	}

	public String getBannerCode() {
		return this.ad_banner_code;
	}
	
	public String getVersion() {
		return this.version;
	}

	/**
	 * Concatenates each entry's AD element with no enclosing root, e.g. two entries give
	 * "<AD>…</AD><AD>…</AD>"; an empty list gives "", and a null ad_info throws
	 * NullPointerException.
	 */
	public String getXMLString(String localStorageFullPath) {
		StringBuilder sb = new StringBuilder();
		for(AdInfo info : ad_info) {
			sb.append(info.getXMLString(localStorageFullPath));
		}
		return sb.toString();
	}
	
	@Override
	public String toString() {
		return "ActiveBanner [version=" + version + ", ad_banner_code="
				+ ad_banner_code + ", ad_info=" + ad_info + "]";
	}	
}
