package com.ixdedor.worldcup.bridge.core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.CookieSyncManager;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixdedor.worldcup.util.Logger;

public class FragmentWebViewClient extends WebViewClient
{
	final WebViewFragment fragment;

	// Fragment 생성시 생성
	private Context context = null;

	public FragmentWebViewClient(WebViewFragment fragment, Context context) {
		this.fragment = fragment;
		this.context = context;
	}

	//리소스를 로딩할 때 호출
	@Override
	public void onLoadResource(WebView view, String url)
	{
		Logger.info("MyWebViewClient", "onLoadResource url[" + url + "]");

		super.onLoadResource(view, url);
	}

	//페이지 로딩이 끝났을 때 호출
	@Override
	public void onPageFinished(WebView view, String url)
	{
		Logger.debug("MyWebViewClient", "pageFinished[" + url + "]");
		// CookieSyncManager.getInstance throws unless createInstance was called beforehand.
		CookieSyncManager.getInstance().sync();

		this.fragment.onPageFinished(view, url);

		// 웹으로 ready 이벤트를 보낸다.
		this.fragment.jsBridge.fireReady();
		// Cleared after every page load, so a page that wants the back button must call
		// setOverrideButton(true) again once loaded.
		this.fragment.overrideBackButton = false;
		super.onPageFinished(view, url);
	}

	//페이지 로딩이 처음 시작될 때 호출
	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon)
	{
		Logger.debug("MyWebViewClient", "pageStarted[" + url + "]");
		this.fragment.onPageStarted(view, url, favicon);
		super.onPageStarted(view, url, favicon);
	}

  //HTTP Error과 같은 errorCode를 별도로 처리해야 할 경우 이 핸들러 메소드를 구현한다.
	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
	{
		switch(errorCode)
		{
		// Unsupported-scheme errors get only the default handling and never reach the fragment's
		// onReceivedError.
		case WebViewClient.ERROR_UNSUPPORTED_SCHEME:
			Logger.debug("MyWebViewClient", "errorCode[" + errorCode + "] description[" + description + "] failingUrl[" + failingUrl + "]");
			super.onReceivedError(view, errorCode, description, failingUrl);
			break;
		default:
			Logger.info("MyWebViewClient", "errorCode[" + errorCode + "] description[" + description + "] failingUrl[" + failingUrl + "]");
			this.fragment.onReceivedError(view, errorCode, description, failingUrl);
		}
	}

	@SuppressLint("NewApi")
	@Override
	public WebResourceResponse shouldInterceptRequest(WebView view, String url)
	{
		// Only logs; the default response is returned unchanged.
		WebResourceResponse wrResponse = super.shouldInterceptRequest(view, url);
		Logger.info("MyWebViewClient", "shouldInterceptRequest url[" + url + "]");
		return wrResponse;
	}

	// 로딩될 URL 이 협의된 URL 이면 ApiLoader로 처리할 수 있도록 넘긴다.
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url)
	{
		// True stops the WebView from loading the URL itself. Each of the four external schemes
		// returns true even when starting the intent fails, since the exception is only logged.
		boolean isApiUrl = false;

		Logger.debug("MyWebViewClient", "shouldOverrideUrlLoading() url[" + url + "]");

		if(url.startsWith("tel:"))
		{
			try
			{
				Intent i;
				i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				this.fragment.startActivity(i);
			}
			catch(Exception e)
			{
				Logger.exception("MyWebViewClient", "", e);
			}

			isApiUrl = true;
		}
		else if(url.startsWith("mailto:"))
		{
			try
			{
				Intent i;
				i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				this.fragment.startActivity(i);
			}
			catch(Exception e)
			{
				Logger.exception("MyWebViewClient", "", e);
			}

			isApiUrl = true;
		}
		else if(url.startsWith("geo:0,0?q="))
		{
			try
			{
				Intent i;
				i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				this.fragment.startActivity(i);
			}
			catch(Exception e)
			{
				Logger.exception("MyWebViewClient", "", e);
			}

			isApiUrl = true;
		}
		else if(url.startsWith("market://"))
		{
			try
			{
				Intent i;
				i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				this.fragment.startActivity(i);
			}
			catch(Exception e)
			{
				Logger.exception("MyWebViewClient", "", e);
			}

			isApiUrl = true;
		}
		else if(!(isApiUrl = this.fragment.apiLoader.parseUrl(url)))
		{
			isApiUrl = this.fragment.shouldOverrideUrl(view, url);
		}

		return isApiUrl;
	}
}
