/*
 * Maps one AD element for Simple XML: each field is a child element, with adBar and landPage
 * mapped as nested objects. These children match, in name and order, what AdInfo.getXMLString
 * writes.
 */
package com.teldezo.activead.android.parser.xml;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name="AD")
public class Ad {

	@Element
	public String end_date;
	@Element
	public String reqDownload;
	@Element
	public String displayTime;
	@Element
	public String md5;
	@Element
	public String sponser;
	@Element
	public AdBar adBar;
	@Element
	public LandPage landPage;
	@Element
	public String dnCompleted;
	@Element
	public String localStorageFullPath;
	
	/**
	 * No-argument constructor that Simple XML uses to create instances when reading.
	 */
	public Ad(){}
	
	/**
	 * Accepts nulls, but writing a required element whose value is null makes Persister throw.
	 */
	public Ad(String end_date, String reqDownload, String displayTime, String md5, String sponser, AdBar adBar, LandPage landPage, String dnCompleted, String localStorageFullPath) {
		this.end_date = end_date;
		this.reqDownload = reqDownload;
		this.displayTime = displayTime;
		this.md5 = md5;
		this.sponser = sponser;
		this.adBar = adBar;
		this.landPage = landPage;
		this.dnCompleted = dnCompleted;
		this.localStorageFullPath = localStorageFullPath;
	}
	

	/**
	 * ADDATA.toString prints each list entry through this method.
	 */
	@Override
	public String toString() {
		return "AD [end_date=" + end_date + ", reqDownload=" + reqDownload
				+ ", displayTime=" + displayTime + ", md5=" + md5
				+ ", sponser=" + sponser + ", adBar=" + adBar
				+ ", landPage=" + landPage + ", dnCompleted=" + dnCompleted
				+ ", localStorageFullPath=" + localStorageFullPath + "]";
	}	
}
