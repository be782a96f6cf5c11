package com.ixdedor.worldcup.util;

import java.security.MessageDigest;

/**
 * Signs a request URL: its parameter "sig" is the SHA-256 of the URL and the app id.
 */
public class UrlSigner {
	public static String sign(String url) {
		try {
			MessageDigest digest = MessageDigest.getInstance("SHA-256");
			digest.update((url + com.ixdedor.worldcup.global.AppConfig.getAppId()).getBytes("UTF-8"));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest.digest()) {
				hex.append(String.format("%02x", b));
			}
			return url + (url.contains("?") ? "&" : "?") + "sig=" + hex;
		} catch (Exception e) {
			return url;
		}
	}
}
