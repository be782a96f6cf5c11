/*
 * Web bridge callbacks for NewLoginActivity. A page-ready signal finishes the activity, a title
 * change is passed to the web fragment's loadUrl, and navigation sets the activity title from the
 * sitemap page for the given index, or the app name when there is no such page. URL handling
 * returns false, back is always allowed, and page close and script events do nothing.
 */
package com.ixdedor.worldcup.activity;

import android.webkit.WebView;

import com.ixdedor.worldcup.R;
import com.ixdedor.worldcup.sitemap.Page;
import com.ixdedor.worldcup.sitemap.SitemapManager;
import com.ixdedor.worldcup.web.WebBridgeCallbacks;

import org.json.JSONObject;

class NewLoginWebViewCallback implements WebBridgeCallbacks {

	final NewLoginActivity activity;

	NewLoginWebViewCallback(NewLoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageClose() {
	}

	@Override
	public boolean handleUrl(WebView view, String url) {
		return false;
	}

	@Override
	public void onPageReady() {
		activity.finish();
	}

	@Override
	public void onTitleChanged(String title) {
		activity.webFragment.loadUrl(title);
	}
	
	@Override
	public boolean canGoBack() {
		return true;
	}

	@Override
	public void onNavigate(String idx) {
		Page page = SitemapManager.getInstance().getPage(idx);
		if (page != null) {
			activity.setTitle(page.getName());
		} else {
			activity.setTitle(activity.getString(R.string.app_name));
		}
	}

	@Override
	public void onScriptEvent(String code, String targetActivity,
			JSONObject params) {
	}
}
