/*
 * Sends one HTTP request through Apache HttpClient and returns the body as a string. Requests are
 * built lazily and cached, so the headers added in send and the request that is executed are the
 * same object. Params must therefore be set before the first build. send runs synchronously with
 * its own client and shuts down that client's connection manager afterwards. run wraps send for
 * use as a thread and reports to the callback, turning any exception into a null result.
 */
package com.teldezo.activead.android.net;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.KeyStore;
import java.util.ArrayList;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

public class HttpCommunicator extends Thread {
	HttpCallback callback = null;
	/**
	 * Cached requests are built once, so a later setParams call does not change a request that
	 * already exists.
	 */
	private HttpGet getRequest;
	private HttpPost postRequest;
	private String url = null;
	private HttpMethod method = HttpMethod.POST;
	/**
	 * Values are in milliseconds: 30 s to connect and 60 s for socket reads.
	 */
	private int connectTimeout = 30000;
	private int readTimeout = 60000;
	private ArrayList<NameValuePair> headers = null;
	private ArrayList<NameValuePair> params = null;

	public HttpCommunicator(String url) {
		this.url = url;
	}

	private HttpGet buildGetRequest() {
		if (getRequest != null)
			return getRequest;

		// For GET, params go into the query string; for example, a=1 and b="x y" give
		// url?a=1&b=x+y.
		String requestUrl = url;
		if (params != null) {
			QueryStringBuilder builder = new QueryStringBuilder();
			for (NameValuePair pair : params) {
				builder.append(pair.getName(), pair.getValue());
			}

			requestUrl += "?" + builder.toString();
		}

		getRequest = new HttpGet(requestUrl);
		return getRequest;
	}

	private HttpPost buildPostRequest() {
		if (postRequest != null)
			return postRequest;

		postRequest = new HttpPost(url);

		UrlEncodedFormEntity entity = null;
		if (params != null) {
			try {
				// For POST, params are sent as a UTF-8 form-encoded body. With no params the body
				// is left empty.
				entity = new UrlEncodedFormEntity(params, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}

		if (entity != null)
			postRequest.setEntity(entity);
		return postRequest;
	}

	/**
	 * Registers plain http on port 80 and https on 443, with browser-compatible hostname checks
	 * and the timeouts above. If any setup step throws, a default client without those timeouts is
	 * used instead.
	 */
	private DefaultHttpClient createClient() {
		DefaultHttpClient result = null;
		try {
			KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
			trustStore.load(null, null);

			SSLSocketFactory sf = SSLSocketFactory.getSocketFactory();
			sf.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);

			BasicHttpParams params = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(params, connectTimeout);
			HttpConnectionParams.setSoTimeout(params, readTimeout);

			SchemeRegistry registry = new SchemeRegistry();
			registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
			registry.register(new Scheme("https", sf, 443));

			result = new DefaultHttpClient(new ThreadSafeClientConnManager(params, registry), params);
		} catch (Exception e) {
			result = new DefaultHttpClient();
		}

		return result;
	}

	public String send() throws IOException {
		AdLog.debug("Cummunicator", "sendData url[" + url + "]");
		AdLog.debug("Cummunicator", "sendData method[" + method + "]");
		AdLog.debug("Cummunicator", "sendData timeOut[" + connectTimeout + "]");
		AdLog.debug("Cummunicator", "sendData soTimeOut[" + readTimeout + "]");

		if (params != null) {
			for (NameValuePair param : params) {
				AdLog.debug("Cummunicator", "sendData param[" + param.getName() + " : " + param.getValue() + "]");
			}
		}

		DefaultHttpClient httpclient = createClient();

		// Each header goes onto whichever request the current method will send.
		if (headers != null) {
			for (NameValuePair header : headers) {
				AdLog.debug("Cummunicator", "sendData header[" + header.getName() + " : " + header.getValue() + "]");

				if (HttpMethod.POST == method)
					buildPostRequest().addHeader(header.getName(), header.getValue());
				else
					buildGetRequest().addHeader(header.getName(), header.getValue());
			}
		}

		AdLog.debug("Cummunicator", "-----------------------------------------");

		String result;
		try {
			HttpResponse response = httpclient.execute(HttpMethod.POST == method ? buildPostRequest() : buildGetRequest());
			AdLog.info("Cummunicator", "HttpResponse status : " + response.getStatusLine().getStatusCode());
			for (Header header : response.getAllHeaders())
				AdLog.info("Cummunicator", "response header " + header.getName() + " : " + header.getValue());

			result = new StringResponseHandler(this).handleResponse(response);
		} finally {
			// Shutdown runs even when execute or response handling throws, so each send creates
			// and releases its own client.
			httpclient.getConnectionManager().shutdown();
		}

		AdLog.debug("Cummunicator", "return string[" + result + "]");
		AdLog.debug("Cummunicator", "-----------------------------------------");

		AdLog.debug("Cummunicator", "send data done");
		return result;
	}

	public void setMethod(String httpMethod) {
		// Only the exact names POST or GET are accepted; any other string makes valueOf throw
		// IllegalArgumentException.
		HttpMethod method = HttpMethod.valueOf(httpMethod);
		if (method == null)
			throw new RuntimeException();

		this.method = method;
	}

	public void setParams(ArrayList<NameValuePair> params) {
		this.params = params;
	}

	@Override
	public void run() {
		// onStart fires before the request begins.
		if (callback != null)
			callback.onStart();

		String result = null;
		try {
			result = send();
		} catch (Exception e) {
			AdLog.logException("Cummunicator", "", e);
		}

		// A failed request gives a null result.
		if (callback != null) {
			callback.onResult(result);
		}
	}
}
