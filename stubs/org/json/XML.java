/*
 * Stand-in for org.json's XML converter, which Android's org.json lacks (the org.json artifact
 * would clash with the platform's JSONObject). Elements become keys, repeated elements arrays,
 * attributes keys of their element, and text that reads as a number or boolean that value.
 */
package org.json;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;

public class XML {

	public static JSONObject toJSONObject(String xml) throws JSONException {
		try {
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(new StringReader(xml));
			JSONObject root = new JSONObject();
			while (parser.next() != XmlPullParser.END_DOCUMENT) {
				if (parser.getEventType() == XmlPullParser.START_TAG) {
					root.accumulate(parser.getName(), readElement(parser));
				}
			}
			return root;
		} catch (JSONException e) {
			throw e;
		} catch (Exception e) {
			throw new JSONException(e.toString());
		}
	}

	private static Object readElement(XmlPullParser parser) throws Exception {
		JSONObject object = new JSONObject();
		for (int i = 0; i < parser.getAttributeCount(); i++) {
			object.put(parser.getAttributeName(i), stringToValue(parser.getAttributeValue(i)));
		}
		StringBuilder text = new StringBuilder();
		while (parser.next() != XmlPullParser.END_TAG) {
			if (parser.getEventType() == XmlPullParser.START_TAG) {
				object.accumulate(parser.getName(), readElement(parser));
			} else if (parser.getEventType() == XmlPullParser.TEXT) {
				text.append(parser.getText());
			}
		}
		String content = text.toString().trim();
		if (object.length() == 0) {
			return stringToValue(content);
		}
		if (content.length() > 0) {
			object.put("content", stringToValue(content));
		}
		return object;
	}

	private static Object stringToValue(String s) {
		if (s.equals("true") || s.equals("false")) {
			return Boolean.valueOf(s);
		}
		if (s.matches("-?(0|[1-9][0-9]*)")) {
			try {
				return Long.parseLong(s) == (int) Long.parseLong(s) ? (Object) Integer.valueOf(s) : Long.valueOf(s);
			} catch (NumberFormatException e) {
				return s;
			}
		}
		if (s.matches("-?(0|[1-9][0-9]*)\\.[0-9]+")) {
			return Double.valueOf(s);
		}
		return s;
	}
}
