/*
 * Handles the reply to the configuration request made from IntroActivity. Every outcome first
 * clears activity.httpTask. An empty body or a transport error shows the network-failure popup. A
 * successful reply fills the sitemap and menu-tree singletons and stores the popup flags and the
 * contents array on the activity. It then either asks about an update or starts the content
 * download, and a failed reply shows a popup whose text depends on the result code.
 */
package com.ixdedor.worldcup.activity;

import android.text.TextUtils;

import com.ixdedor.worldcup.R;
import com.ixdedor.worldcup.menutree.MenuItem;
import com.ixdedor.worldcup.menutree.MenuTreeManager;
import com.ixdedor.worldcup.sitemap.Page;
import com.ixdedor.worldcup.sitemap.SitemapManager;
import com.ixdedor.worldcup.contentupdate.ResponseParser;
import com.ixdedor.worldcup.contentupdate.ResultListener;
import com.ixdedor.worldcup.json.JsonUtils;
import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONObject;

class ConfigResultListener implements ResultListener {
	final IntroActivity activity;

	ConfigResultListener(IntroActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onError(int status) {
		// Setting httpTask to null marks the request as finished on the activity before any popup
		// appears.
		activity.httpTask = null;
		BaseActivity.showErrorFromResources(activity, R.string.popup_title, R.string.popup_message_network_fail, true);
	}

	@Override
	public void onSuccess(String value) {
		activity.httpTask = null;

		if (TextUtils.isEmpty(value) == true) {
			BaseActivity.showErrorFromResources(activity, R.string.popup_title, R.string.popup_message_network_fail, true);
		} else {
			ResponseParser parser = new ResponseParser(value);
			if (parser.isSuccess() == true) {
				JSONObject message = parser.getMessage();
				// Missing flags default to "N", so a reply without them counts as having no update
				// and no popups.
				String hasUpdateVersion = JsonUtils.getString("hasUpdateVersion", "N", message);
				String forceUpdate = JsonUtils.getString("forceUpdate", "N", message);
				activity.hasNoticePopup = JsonUtils.getString("hasNoticePopup", "N", message);
				activity.hasCoercionPopup = JsonUtils.getString("hasCoercionPopup", "N", message);
				JSONArray pages = JsonUtils.getJsonArray("pages", message);
				// Each JSON array is turned back into text so Gson can map its elements onto Page
				// and MenuItem objects.
				Gson gson = new Gson();
				SitemapManager.getInstance().setPages(gson.fromJson(pages.toString(), Page[].class));
				JSONArray menuArr = JsonUtils.getJsonArray("menu", message);
				MenuItem[] items = gson.fromJson(menuArr.toString(), MenuItem[].class);
				MenuTreeManager.getInstance().setItems(items);

				// The contents array is stored before the branch, so it is set whether the update
				// popup or the download comes next.
				activity.downloadList = JsonUtils.getJsonArray("contents", message);
				// Only a literal "Y" counts. For example, hasUpdateVersion "Y" with forceUpdate
				// "N" leads to showRetryPopup(false), and hasUpdateVersion "N" goes straight to
				// startDownload.
				if ("Y".equals(hasUpdateVersion)) {
					if ("Y".equals(forceUpdate)) {
						activity.showRetryPopup(true);
					} else {
						activity.showRetryPopup(false);
					}
				} else {
					activity.startDownload();
				}
			} else {
				String resultCode = parser.getResultCode();
				// With no result code, the second generic network message is shown. NW0101 and
				// every other code show the server's result description through the same popup
				// call.
				if (TextUtils.isEmpty(resultCode) == true) {
					String title = activity.getString(R.string.popup_title);
					String msg = activity.getString(R.string.popup_message_network_fail2);
					BaseActivity.showErrorPopup(activity, title, msg, true);
				} else if ("NW0101".equals(resultCode) == true) {
					String resultDesc = parser.getResultDesc();
					String title = activity.getString(R.string.popup_title);

					BaseActivity.showErrorPopup(activity, title, resultDesc, true);
				} else {
					String title = activity.getString(R.string.popup_title);
					String msg = parser.getResultDesc();

					BaseActivity.showErrorPopup(activity, title, msg, true);
				}
			}
		}
	}
}
