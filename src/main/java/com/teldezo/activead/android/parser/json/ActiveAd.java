/*
 * Holds a banner list and a message, and the getters return the fields themselves, not copies.
 */
package com.teldezo.activead.android.parser.json;

import java.util.ArrayList;

public class ActiveAd {

	private ArrayList<ActiveBanner> ad_banner;
	private String message;

	public ArrayList<ActiveBanner> getActiveBannerList() {
		return this.ad_banner;
	}
	
	public String getMessage() {
		return this.message;
	}
}
