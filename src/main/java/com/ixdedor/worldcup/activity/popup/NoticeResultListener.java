/*
 * Gets the notice popup's web page events and acts only on navigation. When the fragment is not
 * the main window, navigateTo hands the target address to onTitleChanged. That method returns the
 * address in the intent with result code 2 and closes the popup; the other events do nothing.
 */
package com.ixdedor.worldcup.activity.popup;

import android.content.Intent;
import android.webkit.WebView;

import com.ixdedor.worldcup.web.WebBridgeCallbacks;

import org.json.JSONObject;

/**
 * 공지사항 관련 클릭을 처리하기 위한 콜백 처리 
 *
 */
class NoticeResultListener implements WebBridgeCallbacks {

	final NoticePopupActivity activity;

	NoticeResultListener(NoticePopupActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public boolean canGoBack() {
		return false;
	}

	@Override
	public void onPageReady() {
	}

	@Override
	public void onTitleChanged(String url) {
		// 이동할 주소를 결과로 돌려주고 팝업을 닫는다. 
		Intent intent = activity.getIntent();
		intent.putExtra("url", url);
		activity.setResult(2, intent);
		activity.finish();
	}

	@Override
	public void onPageClose() {
	}

	/**
	 * Returning false lets the web view load the link itself.
	 */
	@Override
	public boolean handleUrl(WebView view, String url) {
		return false;
	}

	@Override
	public void onScriptEvent(String funcName, String screenId,
			JSONObject extData) {
	}

	@Override
	public void onNavigate(String screenId) {
	}
}
