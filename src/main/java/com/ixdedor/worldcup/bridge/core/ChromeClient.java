/*
 * Chrome client that routes geolocation prompts, alerts and confirms from the page to the owning
 * WebViewFragment's handlers. It reports console messages as handled without passing them on.
 * Alerts and confirms are cancelled instead when the activity is finishing.
 */
package com.ixdedor.worldcup.bridge.core;

import android.webkit.ConsoleMessage;
import android.webkit.GeolocationPermissions;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.ixdedor.worldcup.util.Logger;

class ChromeClient extends WebChromeClient
{
	final WebViewFragment fragment;

	ChromeClient(WebViewFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onConsoleMessage(ConsoleMessage cm)
	{
		// 콘솔 메시지는 출력하지 않고 처리된 것으로 한다.
		return true;
	}

	@Override
	public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback)
	{
		this.fragment.onGeolocationPermissionsShowPrompt(origin, callback);
	}

	@Override
	public boolean onJsAlert(WebView view, String url, String message, JsResult result)
	{
		Logger.debug("MyWebChromeClient", "onJsAlert url[" + url + "] message[" + message + "]");

		// Activity 종료 중에는 Alert을 띄우지 않고 취소한다.
		if(this.fragment.getActivity().isFinishing())
		{
			Logger.warn("MyWebChromeClient", "Trying to alert while activity is finishing!!");

			result.cancel();
			return true;
		}

		return this.fragment.onJsAlert(view, url, message, result);
	}

	@Override
	public boolean onJsConfirm(WebView view, String url, String message, JsResult result)
	{
		Logger.debug("MyWebChromeClient", "onJsConfirm url[" + url + "] message[" + message + "]");

		// Activity 종료 중에는 Confirm을 띄우지 않고 취소한다.
		if(this.fragment.getActivity().isFinishing())
		{
			Logger.warn("MyWebChromeClient", "Trying to confirm while activity is finishing!!");

			result.cancel();
			return true;
		}

		return this.fragment.onJsConfirm(view, url, message, result);
	}
}
