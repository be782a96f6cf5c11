/*
 * Connects java.net cookie handling with the Android WebView cookie store. The singleton
 * constructor installs a CookieStore2 manager that accepts all cookies as the process default and
 * starts WebView cookie sync. The static helpers copy WebView cookies for a URL onto an
 * HttpURLConnection and parse query strings. getInstance must run before syncCookies or stopSync2,
 * because CookieSyncManager.getInstance needs createInstance first.
 */
package org.fenmevex.moml.core.framework;

import android.webkit.CookieSyncManager;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;

import org.fenmevex.moml.framework.pub.core.MOMLContext;

public final class CookieHelper {
	/**
	 * Built by the first getInstance call; later calls ignore their context argument.
	 */
	private static CookieHelper instance = null;
	
	private CookieManager cookieManager = null;
	
	private CookieHelper(MOMLContext context) {
		this.cookieManager = new CookieStore2(context);
		this.cookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ALL);
		// As the process-wide default, HttpURLConnection requests store and send cookies through
		// this manager.
		CookieHandler.setDefault(this.cookieManager);
		CookieSyncManager.createInstance(context.getMomlView().getContext());
		android.webkit.CookieManager.getInstance().setAcceptCookie(true);
		CookieSyncManager.getInstance().startSync();
		
	}
	
	public static CookieHelper getInstance(MOMLContext context) {
		if(instance == null) {
			instance = new CookieHelper(context);
		}
		return instance;
	}
	
	/**
	 * Reads the WebView cookie string for targetURL, drops every name that is a key of excludes,
	 * and joins the rest as name=value pairs separated by "; ". For example, "a=1; b=2" with
	 * excludes {b} sets Cookie to "a=1". Pair order follows HashMap iteration, not the original
	 * string.
	 */
	public static void applyCookies(HttpURLConnection conn, String targetURL, HashMap excludes) {
		
		String cookie = android.webkit.CookieManager.getInstance().getCookie(targetURL);
		Map<String, String> cookiemap = parseCookieHeader(cookie);
		
		if(cookiemap == null || cookiemap.size() == 0) {
			return;
		}
		
		if(excludes != null) {
			java.util.Iterator it = excludes.keySet().iterator();
			while(it.hasNext()) {
				cookiemap.remove(it.next());
			}
		}
		
		StringBuffer cookiebuff = new StringBuffer();
		
		for(Map.Entry<String, String> entry: cookiemap.entrySet()) {
			if(cookiebuff.length() != 0)
				cookiebuff.append("; ");
			cookiebuff.append(entry.getKey() + "=" + entry.getValue());	
		}
		
		// Needed because excludes may have removed every cookie, leaving nothing to send.
		if(cookiebuff.length() != 0)
			conn.setRequestProperty("Cookie", cookiebuff.toString());
		
	}
	
	public static void syncCookies() {
		CookieSyncManager.getInstance().sync();
	}
	
	public static void stopSync2() {
		CookieSyncManager.getInstance().stopSync();
	}

	/**
	 * Returns the URL without the part from '?' onward.
	 */
	public static String stripQuery(String targetURL) {
		// Only the first '?' matters, so "p?x=1?y" becomes "p".
		int qm = targetURL.indexOf('?');
		if(qm != -1) {
			targetURL = targetURL.substring(0, qm);
		}
		return targetURL;
	}

	/**
	 * Returns null for null or empty input and also when there is no '?'. Otherwise it maps each
	 * '&'-separated key=value pair found after the first '?', skipping pairs without '=' and
	 * leaving values undecoded. A repeated key keeps its last value, so "x?a=1&b&a=2" gives {a=2}.
	 */
	public static HashMap parseQuery(String param) {
		HashMap map = null;
		if(param == null || param.length() == 0) {
			return null;
		}
		
		int qm = param.indexOf('?');
		
		if(qm != -1) {
			
			map = new HashMap();
			
			param = param.substring(qm + 1);
			
			StringTokenizer tok = new StringTokenizer(param, "&");
			while(tok.hasMoreTokens()) {
				String entry = tok.nextToken();
				int eq = entry.indexOf('=');
				if(eq != -1) {
					map.put(entry.substring(0, eq), entry.substring(eq + 1));
				}
			}

		}
		
		return map;
	}
	
	/**
	 * NAME keeps the text before the first '=', or the whole part if there is none; VALUE keeps
	 * the text after it, or "" if there is none. Both results are trimmed, so " sid=ab=c" gives
	 * "sid" and "ab=c".
	 */
	private static String parseCookiePart(String part, CookiePart type) {
		if(type == CookiePart.NAME) {
			int eq = part.indexOf('=');
			if(eq != -1) {
				part = part.substring(0, eq);
			}
		}
		else {
			int eq = part.indexOf('=');
			if(eq != -1) {
				part = part.substring(eq + 1, part.length());
			}
			else {
				part = "";
			}
		}
		return part.trim();
	}
	
	private static Map<String, String> parseCookieHeader(String cookieheader) {
		Map<String, String> map = null;
		if(cookieheader == null || cookieheader.length() == 0)
			return null;
		
		map = new HashMap<String, String> ();
		StringTokenizer tk = new StringTokenizer(cookieheader, ";");
		// Every ';'-separated pair goes into the map.
		while(tk.hasMoreTokens()) {
			String token = tk.nextToken();
			// A later token with the same name overwrites the earlier one, and a token without '='
			// becomes a name with an empty value.
			map.put(parseCookiePart(token, CookiePart.NAME), parseCookiePart(token, CookiePart.VALUE));
		}
		
		return map;
	}
}
