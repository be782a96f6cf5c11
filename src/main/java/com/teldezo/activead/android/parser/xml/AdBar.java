package com.teldezo.activead.android.parser.xml;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/**
 * The ad bar's content: both values are attributes, matching the adBar tag with type and url that
 * AdInfo.getXMLString writes.
 */
@Root(name="adBar")
public class AdBar {

	@Attribute
	public String type;
	@Attribute
	public String url;

	public AdBar(){}
	
	public AdBar(String type, String url) {
		this.type = type;
		this.url = url;
	}
	
	@Override
	public String toString() {
		return "adBar [type=" + type + ", url=" + url + "]";
	}	
}
