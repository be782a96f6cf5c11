/*
 * Posted to the UI thread by WebViewFragment.postUrl to send data as the POST body to url. Nothing
 * is sent if onDestroy has already cleared the WebView.
 */
package com.ixdedor.worldcup.bridge.core;

class PostUrlTask implements Runnable{


	final WebViewFragment fragment;
	private final String url;
	private final byte[] data;

	PostUrlTask(WebViewFragment fragment,final String url, final byte[] data) {
		this.fragment = fragment;
		this.url = url;
		this.data = data;
	}

	@Override
	public void run()
	{
		if(fragment.webView != null)
		{
			fragment.webView.postUrl(url, data);
		}
	}
}
