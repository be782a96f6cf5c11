/*
 * Reads and writes an ADDATA tree as an XML file with Simple XML, creating a new Persister on each
 * call. Any exception is logged under this class's simple name; loadAdData then returns null, and
 * saveAdData returns without telling the caller.
 */
package com.teldezo.activead.android.parser;

import com.teldezo.activead.android.net.AdLog;
import com.teldezo.activead.android.parser.xml.ADDATA;

import java.io.File;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

public class XmlParser {
	
	public static ADDATA loadAdData(File file) {
		Serializer serializer = new Persister();
		ADDATA data = null;
		try {
			data = serializer.read(ADDATA.class, file);
		} catch (Exception e) {
			AdLog.logException(XmlParser.class.getSimpleName(), e);
		}
		// Null when the read threw, e.g. the file is missing or its XML does not fit ADDATA's
		// mapping.
		return data;
	}

	public static void saveAdData(File file, ADDATA data) {
		Serializer serializer = new Persister();
		try {
			serializer.write(data, file);
		} catch (Exception e) {
			AdLog.logException(XmlParser.class.getSimpleName(), e);
		}
	}
}
