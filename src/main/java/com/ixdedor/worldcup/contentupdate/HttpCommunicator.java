/*
 * Sends one HTTP GET or POST to a fixed URL and returns the response body as a string. It can be
 * called directly through execute, or run on its own thread with the outcome reported to a
 * ResultListener. Callers set the method, timeouts, params, headers and listener before execute.
 * The request object is built once and cached, so params added after it is built are not sent.
 * When cookies are enabled, the WebView CookieManager's cookies for the URL's domain are copied
 * into the client before the call, and the client's cookies are written back after a successful
 * response.
 */
package com.ixdedor.worldcup.contentupdate;

import android.content.Context;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.ixdedor.worldcup.util.FormHelper;
import com.ixdedor.worldcup.util.LocaleHelper;
import com.ixdedor.worldcup.util.Logger;
import com.ixdedor.worldcup.util.StringUtils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.CookieStore;
import org.apache.http.client.HttpResponseException;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.impl.cookie.BasicClientCookie;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

/**
 * 서버통신 관련된 모듈을 넣을것
 */
public class HttpCommunicator extends Thread {

	/**
	 * Receives onStart, then onSuccess or onError, from run; when null, run still executes the
	 * request but reports nothing.
	 */
	ResultListener listener = null;

	private String url = null;
	private Context context = null;
	private boolean cookieEnabled = true;
	private HttpMethod method = HttpMethod.POST;
	/**
	 * Both values are in milliseconds: 30 s to connect and 60 s waiting for data. setTimeout
	 * replaces both.
	 */
	private int connectTimeout = 1000 * 30;
	private int soTimeout = 1000 * 60;
	/**
	 * Cached by the build methods, so the headers added in execute land on the same object that is
	 * later sent.
	 */
	private HttpGet getRequest;
	private HttpPost postRequest;

	/**
	 * The first list passed to addHeaders or addParams is kept by reference, so later additions
	 * also go into the caller's list.
	 */
	private ArrayList<NameValuePair> headers = null;
	private ArrayList<NameValuePair> params = null;

	public HttpCommunicator(Context context, String url) {
		this.context = context;
		this.url = url;
	}

	/**
	 * Reads the cookie string the WebView holds for the URL's domain and splits it on ';' into
	 * name=value pairs. The limit of 2 keeps any '=' inside a value, so "a=1; b=x=y" yields a=1
	 * and b=x=y. Each pair with a non-empty name and value becomes a cookie scoped to that domain
	 * and path "/"; the others are skipped.
	 */
	private DefaultHttpClient attachCookies(DefaultHttpClient client) {

		CookieManager cookieManger = CookieManager.getInstance();
		if (this.cookieEnabled == true) {
			CookieStore cookieStore = client.getCookieStore();
			String domain = LocaleHelper.getDomain(this.url);
			if (!StringUtils.isEmpty(domain)) {
				String cookieString = cookieManger.getCookie(domain);
				// Logs only whether a cookie string exists, masking its content.
				Logger.info("Cummunicator", "before cookieString [" + (cookieString == null ? "null" : "***") + "]");
				if (cookieString != null) {
					String[] pairs = cookieString.split(";");
					if (pairs != null) {
						for (int i = 0; i < pairs.length; i++) {
							String[] cookieVal = pairs[i].split("=", 2);
							String name = cookieVal[0];
							String val = "";
							if (cookieVal.length > 1) {
								val = cookieVal[1];
							}
							if (!StringUtils.isEmpty(name) && !StringUtils.isEmpty(val)) {
								name = name.trim();
								val = val.trim();
								Logger.debug("Cummunicator", "before cookie name[" + name + "] value[***]");
								
								BasicClientCookie cookie = new BasicClientCookie(name, val);
								cookie.setDomain(domain);
								cookie.setPath("/");
								cookieStore.addCookie(cookie);
							}
						}
					}
				}
			}
		}
		return client;
	}

	/**
	 * The first call builds the GET and caches it; later calls return that same object unchanged.
	 */
	private HttpGet buildGetRequest() {

		if (this.getRequest != null) {
			return this.getRequest;
		} else {

			String requestURL = this.url;

			// set params
			if (this.params != null) {
				FormHelper form = new FormHelper();
				for (NameValuePair nameValuePair : this.params) {
					form.add(nameValuePair.getName(), nameValuePair.getValue());
				}
				// With params a=1 and b=2 the URL becomes url + "?" + FormHelper's text for them;
				// with no params the URL is used as given.
				requestURL += "?" + form.toString();
			}
			this.getRequest = new HttpGet(requestURL);
			return this.getRequest;
		}
	}

	/**
	 * Copies every client cookie whose domain, name and value are all non-empty back to the
	 * CookieManager as "name=value; path=...". These include the cookies attached before the call
	 * as well as any set by the response.
	 */
	private void saveCookies(DefaultHttpClient client) {
		CookieManager cookieManger = CookieManager.getInstance();
		CookieStore cookieStore = client.getCookieStore();
		List<Cookie> cookies = cookieStore.getCookies();
		if (cookies != null) {
			for (Cookie cookie : cookies) {
				String domain = cookie.getDomain();
				String name = cookie.getName();
				String value = cookie.getValue();
				if (!StringUtils.isEmpty(domain) && !StringUtils.isEmpty(name) && !StringUtils.isEmpty(value)) 
				{
					StringBuilder sb = new StringBuilder();
					sb.append(cookie.getName());
					sb.append("=");
					sb.append(cookie.getValue());
					sb.append("; ");
					sb.append("path=");
					sb.append(cookie.getPath());
					String cookieString = sb.toString();
					
					Logger.debug("Cummunicator", "after cookie domain [" + cookie.getDomain() + "] cookieString["
							+ cookie.getName() + "=***; path=" + cookie.getPath() + "]");
					cookieManger.setCookie(cookie.getDomain(), cookieString);
					// Pushes the stored cookies to persistent storage after each cookie is set.
					CookieSyncManager syncManager = CookieSyncManager.getInstance();
					if (syncManager != null) {
						syncManager.sync();
					}
				}
				else
				{
					Logger.debug("Cummunicator", "isEmpty Cookie"
							+ " domain[" + cookie.getDomain() + "]"
							+ " name[" + cookie.getName() + "]");
				}

			}
		}

	}

	/**
	 * Sends params as a UTF-8 form-encoded body. If the encoding is refused, the POST goes out
	 * with no body. The request is cached like the GET.
	 */
	private HttpPost buildPostRequest() {

		if (this.postRequest != null) {
			return this.postRequest;
		} else {

			UrlEncodedFormEntity entity = null;
			this.postRequest = new HttpPost(this.url);

			// set params
			if (this.params != null) {
				try {
					entity = new UrlEncodedFormEntity(params, "UTF-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
			if (entity != null)
				this.postRequest.setEntity(entity);
			return this.postRequest;
		}
	}

	/**
	 * HttpClient 객체를 얻는다
	 * 
	 * @return DefaultHttpClient
	 */
	private DefaultHttpClient createHttpClient() {
		// Registers plain sockets on port 80 and the TLS factory on port 443 under one thread-safe
		// connection manager carrying the timeouts. If any setup step throws, a default client is
		// returned instead, so these timeouts and the TLS factory do not apply.
		DefaultHttpClient client = null;
		try {
			TlsSocketFactory factory = TlsSocketFactory.getInstance();
			factory.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);

			BasicHttpParams params = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(params, this.connectTimeout);
			HttpConnectionParams.setSoTimeout(params, this.soTimeout);

			SchemeRegistry schemeRegistry = new SchemeRegistry();
			schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
			schemeRegistry.register(new Scheme("https", factory, 443));

			ThreadSafeClientConnManager manager = new ThreadSafeClientConnManager(params, schemeRegistry);

			client = new DefaultHttpClient(manager, params);
		} catch (Exception e) {
			client = new DefaultHttpClient();
		}
		return client;
	}

	/**
	 * Builds a fresh client, attaches cookies, adds headers to the cached request for the chosen
	 * method, and sends it. It then turns the response into a string and saves cookies. Network
	 * and response-handling errors propagate to the caller.
	 */
	public String execute() throws Exception {

		Logger.debug("Cummunicator", "sendData url[" + this.url + "]");
		Logger.debug("Cummunicator", "sendData method[" + this.method + "]");
		Logger.debug("Cummunicator", "sendData hasCookie[" + this.cookieEnabled + "]");
		Logger.debug("Cummunicator", "sendData timeOut[" + this.connectTimeout + "]");
		Logger.debug("Cummunicator", "sendData soTimeOut[" + this.soTimeout + "]");
		if (this.params != null) {
			for (NameValuePair param : this.params) {
				Logger.debug("Cummunicator", "sendData param[" + param.getName() + " : " + param.getValue() + "]");
			}
		}

		DefaultHttpClient client = this.createHttpClient();
		if (this.cookieEnabled) {
			client = this.attachCookies(client);
		}

		if (this.headers != null) {
			for (NameValuePair header : this.headers) {
				Logger.debug("Cummunicator", "sendData header[" + header.getName() + " : " + header.getValue() + "]");
				// Building the request here caches it, so the request chosen below is the same
				// object that now carries these headers.
				if (HttpMethod.POST == this.method) {
					this.buildPostRequest().addHeader(header.getName(), header.getValue());
				} else {
					this.buildGetRequest().addHeader(header.getName(), header.getValue());
				}
			}
		}
		Logger.debug("Cummunicator", "-----------------------------------------");
		HttpUriRequest request = null;
		if (HttpMethod.POST == this.method) {
			request = this.buildPostRequest();
		} else {
			request = this.buildGetRequest();
		}

		try {
			HttpResponse response = client.execute(request);
			Logger.info("Cummunicator", "HttpResponse status : " + response.getStatusLine().getStatusCode());
			for (Header header : response.getAllHeaders()) {
				Logger.info("Cummunicator", "response header " + header.getName() + " : " + header.getValue());
			}
			// The body string comes from StringResponseHandler. Its exceptions leave execute
			// before cookies are saved, and run maps an HttpResponseException to its status code.
			ResponseHandler<String> handler = new StringResponseHandler(this);
			String returnString = handler.handleResponse(response);
			Logger.debug("Cummunicator", "return string[" + returnString + "]");
			Logger.debug("Cummunicator", "-----------------------------------------");
			if (cookieEnabled) {
				saveCookies(client);
			}
			Logger.debug("Cummunicator", "send data done");
			return returnString;
		} finally {
			// Each request has its own connection manager; its connections end with the request.
			client.getConnectionManager().shutdown();
		}
	}

	/**
	 * Applies one value to both timeouts; for example, 5000 gives 5 s to connect and 5 s per read.
	 */
	public void setTimeout(int timeout) {

		this.connectTimeout = timeout;
		this.soTimeout = timeout;
	}

	public void setListener(ResultListener listener) {
		this.listener = listener;
	}

	/**
	 * The name must match the enum exactly, "POST" or "GET". Enum.valueOf throws
	 * IllegalArgumentException for any other name, such as "post".
	 */
	public void setMethod(String method) {
		HttpMethod m = HttpMethod.valueOf(method);
		if (m == null)
			throw new RuntimeException();
		this.method = m;
	}

	/**
	 * Adopts the first list by reference; later lists are appended to it.
	 */
	public void addParams(ArrayList<NameValuePair> params) {
		if (this.params == null)
			this.params = params;
		else
			this.params.addAll(params);
	}

	/**
	 * Creates the list on first use, then appends the param.
	 */
	public void addParam(NameValuePair param) {
		if (this.params == null)
			this.params = new ArrayList<NameValuePair>();
		this.params.add(param);
	}

	public void setCookieEnabled(boolean enable) {
		this.cookieEnabled = enable;
	}

	/**
	 * Adopts the first list by reference; later lists are appended to it.
	 */
	public void addHeaders(ArrayList<NameValuePair> headers) {

		if (this.headers == null)
			this.headers = headers;
		else
			this.headers.addAll(headers);
	}

	/**
	 * onStart always comes first. An HttpResponseException reports onError with the HTTP status;
	 * any other exception reports onError(-1).
	 */
	@Override
	public void run() {
		if (this.listener != null)
			this.listener.onStart();
		try {

			// When the thread is started, execute and the listener callbacks all run on this
			// worker thread.
			String returnString = this.execute();
			if (this.listener != null)
				this.listener.onSuccess(returnString);
		} catch (HttpResponseException e) {
			Logger.error("Cummunicator", "", e);
			if (this.listener != null)
				this.listener.onError(e.getStatusCode());
		} catch (Exception e) {
			Logger.error("Cummunicator", "", e);
			if (this.listener != null)
				this.listener.onError(-1);
		}

	}

}
