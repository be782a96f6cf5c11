/*
 * Hosts a WebView whose page can call native plugins and receive lifecycle events. onCreate reads
 * the fragment arguments, builds the WebView with its clients and applies settings. The first
 * onResume adds the view to the subclass's container and loads or posts the main URL; later
 * resumes and every pause are sent to the page as events. Subclasses supply the container and the
 * error, page, dialog, geolocation and loading handlers, and must call setApiLoader before
 * navigation so page requests reach plugins. onDestroy releases the loader and tears down the
 * WebView.
 */
package com.ixdedor.worldcup.bridge.core;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.GeolocationPermissions;
import android.webkit.JsResult;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.ixdedor.worldcup.util.Logger;

public abstract class WebViewFragment extends Fragment
{
	/**
	 * Captured in onCreate and cleared in onDestroy; SaveImageClickListener reads it.
	 */
	Context activityContext = null;
	private String mainUrl = null;
	TouchWebView webView = null;
	ApiLoader apiLoader = null;
	/**
	 * Set by the page through the bridge and cleared after every page finish; while true, back
	 * presses go to the page.
	 */
	boolean overrideBackButton = false;
	private FragmentWebViewClient webViewClient = null;
	private ChromeClient chromeClient = null;
	/**
	 * Tells the first onResume, which loads the main URL, from later ones, which send the resume
	 * event.
	 */
	private boolean urlLoaded = false;
	/**
	 * When present, the main URL is loaded with a POST of these bytes instead of a GET.
	 */
	private byte[] postData = null;
	private boolean imageDownloadEnabled = false;
	private boolean zoomEnabled = false;
	private View.OnCreateContextMenuListener contextMenuListener = new ContextMenuListener(this);


	/**
	 * The plugin waiting for an activity result and the code it launched with; only one can be
	 * pending at a time.
	 */
	ApiPlugin pendingPlugin;
	int pendingRequestCode;
	/**
	 * Created with the fragment, so the bridge exists before setApiLoader hands it to the loader.
	 */
	JsBridge jsBridge = new FragmentJsBridge(this);

	private void initWebView()
	{
		this.webViewClient = new FragmentWebViewClient(this, activityContext);
		this.chromeClient = new ChromeClient(this);

		this.webView = new TouchWebView(getActivity());

		this.webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		this.webView.setWebChromeClient(chromeClient);
		this.webView.setWebViewClient(webViewClient);
		this.webView.setFocusable(true);
		this.webView.setHorizontalScrollBarEnabled(false);

		// registerForContextMenu makes long presses open a context menu; the listener set next
		// replaces the fragment's default one, so only the image dialog is built.
		if(this.imageDownloadEnabled)
		{
			this.registerForContextMenu(webView);
			this.webView.setOnCreateContextMenuListener(this.contextMenuListener);
		}
	}

	// WebView 기본 설정 정의!!!
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void configureSettings()
	{
		WebSettings settings = this.webView.getSettings();

		settings.setDefaultTextEncodingName("UTF-8");
		settings.setJavaScriptEnabled(true);
		settings.setSaveFormData(false);
		settings.setSavePassword(false);
		settings.setAppCacheEnabled(true);
		settings.setGeolocationEnabled(true);

		settings.setLoadsImagesAutomatically(true);
		// WebView 내 파일 접근을 허용한다.
		settings.setAllowFileAccess(true);

		// Enable localStorage, sessionStorage API
		settings.setDomStorageEnabled(true);
		settings.setDatabaseEnabled(true);

		settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);


    if(this.zoomEnabled)
		{
			settings.setSupportZoom(true);
			settings.setBuiltInZoomControls(true);
			settings.setUseWideViewPort(true);
			settings.setLoadWithOverviewMode(true);

			// setDisplayZoomControls exists from HONEYCOMB on, so older versions keep the
			// on-screen controls visible.
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
				settings.setDisplayZoomControls(false); // 3.0 이상에서 줌 컨트롤 숨김

		}

    Logger.debug("WebViewFragment", "userAgentString[" + settings.getUserAgentString() + "]");

		// ICE_CREAM_SANDWICH_MR1 is API 15, so this applies from JELLY_BEAN (API 16), the level
		// WebSettingsHelper targets.
		if(Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1)
		{
			WebSettingsHelper.allowUniversalAccess(settings);
		}

		// WebView Cache Setting
		settings.setAppCacheMaxSize(1024 * 1024 * 5);
		settings.setAppCachePath(getActivity().getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath());
		settings.setAppCacheEnabled(true);
	}

	public abstract ViewGroup getContainer();

	// 백버튼 이벤트 발생시 호출된다!!!
	public boolean onBackPressed()
	{
		// Returns true when the press was used up by sending backbutton to the page; false leaves
		// the default back handling to the caller.
		Logger.info("WebViewFragment", "onBackPressed() isOverridButton[" + overrideBackButton + "]");

		// 백버튼을 눌렀을때 웹으로 이벤트를 보낸다
		if(overrideBackButton){
			jsBridge.fireBackButton();
			return true;
		}
		else{
			return false;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		Logger.debug("WebViewFragment", "onActivityResult [" + requestCode + "] resultCode[" + resultCode + "] data[" + data + "]");
		// A result goes to the pending plugin only when its request code matches; after delivery
		// the plugin is cleared. A result with a different code goes to the default handling and
		// leaves the plugin pending.
		if(pendingPlugin == null)
		{
			super.onActivityResult(requestCode, resultCode, data);
		}
		else
		{
			if(pendingRequestCode == requestCode)
			{
				this.pendingPlugin.onActivityResult(requestCode, resultCode, data);
				this.pendingPlugin = null;
			}
			else
			{
				super.onActivityResult(requestCode, resultCode, data);
			}
		}
	}

	public abstract void onReceivedError(WebView view, int errorCode, String description, String failingUrl);

	public abstract void onPageFinished(WebView view, String url);

	public abstract void onPageStarted(WebView view, String url, Bitmap favicon);

	public void setApiLoader(ApiLoader apiLoader)
	{
		// Also gives the loader this fragment's bridge; the loader's ApiContext is set separately.
		this.apiLoader = apiLoader;
		this.apiLoader.setBridge(this.jsBridge);
	}

	public abstract void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback);

	public void postUrl(final String url, final byte[] data)
	{
		Logger.debug("WebViewFragment", "postUrl() " + url);

		// The fragment must be attached; runOnUiThread runs the task at once when already on the
		// UI thread and posts it otherwise.
		getActivity().runOnUiThread(new PostUrlTask(this, url,  data));
	}

	public abstract boolean onJsConfirm(WebView view, String url, String message, JsResult result);

	// 로딩 표시/제거
	public abstract void setLoading(boolean isLoading);

	public abstract boolean shouldOverrideUrl(WebView view, String url);

	public abstract boolean onJsAlert(WebView view, String url, String message, JsResult result);

	public void loadUrl(final String url)
	{
		Logger.debug("WebViewFragment", "loadUrl() url[" + url + "]");

		getActivity().runOnUiThread(new LoadUrlTask(this,url));
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		this.activityContext = getActivity();
		// getArguments() must be non-null and hold mainUrl; missing boolean keys read as false and
		// missing postData as null, which selects a GET load.
		this.mainUrl = this.getArguments().getString("mainUrl");
		this.postData = this.getArguments().getByteArray("postData");
		this.imageDownloadEnabled = this.getArguments().getBoolean("selectImageDownloadEnabled");
		this.zoomEnabled = this.getArguments().getBoolean("useZoom");
		// initWebView must come first because configureSettings reads the WebView it creates.
		this.initWebView();								// WebView 와 WebViewClient, ChromeClient 정의
		this.configureSettings();						// WebView Setting
	}

	@Override
	public void onResume()
	{
		super.onResume();

		if(!this.urlLoaded)
		{
			// Added only on the first resume, because urlLoaded is set below and a view can have
			// only one parent.
			this.getContainer().addView(webView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

			if(postData != null)
			{
				this.postUrl(this.mainUrl, this.postData);
			}
			else
			{
				this.loadUrl(this.mainUrl); // 메인 화면 로드 (loadURL)
			}

			urlLoaded = true;
		}
		else
		{
			jsBridge.fireResume();
		}

	}

	@Override
	public void onPause()
	{
		// Sent on every pause, including the one before the fragment is destroyed.
		jsBridge.firePause();
		super.onPause();
	}

	@Override
	public void onDestroyView()
	{
		Logger.info("WebViewFragment", "onDestroyView()");

		super.onDestroyView();
	}

	@Override
	public void onDestroy()
	{
		Logger.info("WebViewFragment", "onDestroy()");


		if(apiLoader != null)
		{
			// Destroys every cached plugin and detaches the bridge and context from the loader.
			apiLoader.release();
			apiLoader = null;
		}

		this.webViewClient = null;
		this.chromeClient = null;

		if(webView != null)
		{
			// The clients are removed before destroy so no callback reaches the fragment during
			// teardown. Setting webView to null makes LoadUrlTask and PostUrlTask runs that are
			// still queued skip their work.
			webView.stopLoading();
			webView.setWebChromeClient(null);
			webView.setWebViewClient(null);
			webView.removeAllViews();
			webView.destroy();
			webView = null;
		}

		pendingPlugin = null;
		activityContext = null;

		super.onDestroy();
	}
}
