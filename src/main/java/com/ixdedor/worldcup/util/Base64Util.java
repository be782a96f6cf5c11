/*
 * Encodes without line breaks. Decodes with the default flags, which also accept wrapped input,
 * and reads the bytes as UTF-8.
 */
package com.ixdedor.worldcup.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

public class Base64Util {
	public static String encode(byte[] data) {
		return Base64.encodeToString(data, Base64.NO_WRAP);
	}

	/** Decodes Base64 to UTF-8 text. */
	public static String decode(String text) {
		return new String(Base64.decode(text, Base64.DEFAULT), StandardCharsets.UTF_8);
	}
}
