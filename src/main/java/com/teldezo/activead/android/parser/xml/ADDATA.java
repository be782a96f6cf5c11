/*
 * Root element of the stored ad XML: Simple XML maps the ad list as inline AD children, with no
 * element wrapping the list.
 */
package com.teldezo.activead.android.parser.xml;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root
public class ADDATA {

	@ElementList(inline=true)
	public List<Ad> ad;
	
	/**
	 * Creates the list on first use, so add works on a new instance whose ad is still null.
	 */
	public void add(Ad item) {
		if(ad == null) {
			ad = new ArrayList<Ad>();
		}
		ad.add(item);
	}

	public void remove(Ad item) {
		if(ad != null) {
			// Ad does not override equals, so only the same instance is removed.
			ad.remove(item);
		}
	}
	
	@Override
	public String toString() {
		return "ADDATA [ad=" + ad + "]";
	}
	
}
