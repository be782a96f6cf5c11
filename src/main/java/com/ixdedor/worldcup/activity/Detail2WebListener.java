/*
 * Bridges web-page callbacks to Detail2Activity. Navigation records the page id and sets the title
 * from the sitemap. A title change ends the activity with a result. URL handling and back
 * navigation both answer false, and the remaining callbacks do nothing.
 */
package com.ixdedor.worldcup.activity;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.ixdedor.worldcup.R;
import com.ixdedor.worldcup.sitemap.Page;
import com.ixdedor.worldcup.sitemap.SitemapManager;
import com.ixdedor.worldcup.web.WebBridgeCallbacks;

import org.json.JSONObject;

class Detail2WebListener implements WebBridgeCallbacks {
	final Detail2Activity activity;
	
	Detail2WebListener(Detail2Activity activity) {
		this.activity = activity;
	}
	
	@Override
	public boolean handleUrl(WebView webView, String url) {
		return false;
	}

	@Override
	public void onTitleChanged(String title) {
		// The incoming string is returned to the caller under the "url" extra with RESULT_OK, and
		// the activity finishes right after.
		Intent intent = new Intent();
		intent.putExtra("url", title);
		
		activity.setResult(Activity.RESULT_OK, intent);
		activity.finish();
	}

	@Override
	public void onNavigate(String pageId) {
		activity.extData = pageId;
		Page page = SitemapManager.getInstance().getPage(pageId);
		// Page ids the sitemap does not know fall back to the app name as the title.
		if (page != null) {
			activity.setTitle(page.getName());
		} else {
			activity.setTitle(activity.getString(R.string.app_name));
		}
	}

	@Override
	public void onScriptEvent(String action, String resultStatus, JSONObject resultData) {
	}

	@Override
	public void onPageReady() {
	}

	@Override
	public void onPageClose() {
	}

	@Override
	public boolean canGoBack() {
		return false;
	}
}
