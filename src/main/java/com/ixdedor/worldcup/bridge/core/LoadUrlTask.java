/*
 * Posted to the UI thread by WebViewFragment.loadUrl; it skips the load when onDestroy has already
 * cleared the WebView.
 */
package com.ixdedor.worldcup.bridge.core;

class LoadUrlTask implements Runnable{


	final WebViewFragment fragment;
	private final String url;

	LoadUrlTask(WebViewFragment fragment, final String url) {
		this.fragment = fragment;
		this.url = url;
	}

	@Override
	public void run()
	{
		if(fragment.webView != null)
		{
			fragment.webView.loadUrl(this.url);
		}
	}
}
