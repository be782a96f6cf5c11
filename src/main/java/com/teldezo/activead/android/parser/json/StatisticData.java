/*
 * Collects Statistic records for one user and banner code in a list that the first add creates.
 */
package com.teldezo.activead.android.parser.json;

import java.util.ArrayList;

public class StatisticData {
	/**
	 * Starts empty, not null.
	 */
	public String user_id = "";
	public String ad_banner_code;
	public long version;
	/**
	 * Null until add is first called.
	 */
	public ArrayList<Statistic> banner_list;
	
	public void add(Statistic statistic) {
		if(banner_list == null) {
			banner_list = new ArrayList<Statistic>();
		}
		banner_list.add(statistic);
	}
}
