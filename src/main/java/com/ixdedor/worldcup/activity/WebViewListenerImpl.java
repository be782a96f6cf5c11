/*
 * Bridges web-page callbacks for SubActivity. Navigation records the page id, sets the title from
 * the sitemap and picks which view to set up. A title change loads that string as a URL in the
 * content fragment, and the other callbacks do nothing.
 */
package com.ixdedor.worldcup.activity;

import android.webkit.WebView;

import com.ixdedor.worldcup.R;
import com.ixdedor.worldcup.sitemap.Page;
import com.ixdedor.worldcup.sitemap.SitemapManager;
import com.ixdedor.worldcup.web.WebBridgeCallbacks;

import org.json.JSONObject;

class WebViewListenerImpl implements WebBridgeCallbacks {
	final SubActivity activity;
	
	WebViewListenerImpl(SubActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public boolean handleUrl(WebView webView, String url) {
		return false;
	}

	@Override
	public void onTitleChanged(String title) {
		activity.contentFragment.loadUrl(title);
	}

	@Override
	public void onNavigate(String pageId) {
		activity.currentPageId = pageId;
		Page page = SitemapManager.getInstance().getPage(pageId);
		if (page != null) {
			activity.setTitle(page.getName());

			// Pages with helpYn "Y" get initErrorView. Other pages get initLoadingView, and so do
			// unknown ids, which are also titled with the app name.
			if ("Y".equals(page.getHelpYn())) {
				activity.initErrorView();
			} else {
				activity.initLoadingView();
			}
		} else {
			activity.setTitle(activity.getString(R.string.app_name));
			activity.initLoadingView();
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
