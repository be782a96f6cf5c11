/*
 * Maps the landPage element, with displayType and url read from attributes that @Attribute makes
 * required by default.
 */
package com.teldezo.activead.android.parser.xml;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(name="landPage")
public class LandPage {

	@Attribute
	public String displayType;
	@Attribute
	public String url;

	/**
	 * No-argument constructor that Simple XML uses to create instances when reading.
	 */
	public LandPage(){}
	
	public LandPage(String displayType, String url) {
		this.displayType = displayType;
		this.url = url;
	}
	
	@Override
	public String toString() {
		return "landPage [displayType=" + displayType + ", url=" + url + "]";
	}	
}
