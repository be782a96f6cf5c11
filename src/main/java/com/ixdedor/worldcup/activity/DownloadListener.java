/*
 * Receives content-download events for IntroActivity, records counts on the activity and posts
 * progress messages to its handler when one exists. On completion it picks the next screen: the
 * service guide, auto-login or main. Errors show a popup with the given text, or with the default
 * network-failure message when that text is empty.
 */
package com.ixdedor.worldcup.activity;

import android.os.Message;
import android.text.TextUtils;

import com.ixdedor.worldcup.R;
import com.ixdedor.worldcup.global.AppPreferences;
import com.ixdedor.worldcup.global.ContentFolder;
import com.ixdedor.worldcup.contentupdate.UpdateListener;

/**
 * Sends download progress to the progressHandler handler. what=1 carries obj true on item count
 * and false on completion; what=2 carries the content length.
 */
class DownloadListener implements UpdateListener {
	final IntroActivity activity;
	
	DownloadListener(IntroActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onStart() {
	}
	
	@Override
	public void onItemCount(int totalCount) {
		if (activity.progressHandler != null) {
			// totalCount is stored only when progressHandler is set, so without a handler the
			// count is not recorded on the activity.
			activity.totalCount = totalCount;
			
			Message msg = new Message();
			msg.what = 1;
			msg.obj = true;
			activity.progressHandler.sendMessage(msg);
		}
	}

	@Override
	public void onProgress(int progress, int contentLength) {
		if (activity.progressHandler != null) {
			activity.doneCount = progress;
			
			Message msg = new Message();
			msg.what = 2;
			msg.arg1 = contentLength;
			// Pending what=2 messages are removed first, so a burst of progress updates collapses
			// to the latest one in the queue.
			activity.progressHandler.removeMessages(2);
			activity.progressHandler.sendMessage(msg);
		}
	}
	
	@Override
	public void onError(String msg) {
		String title = activity.getString(R.string.popup_title);
		if (TextUtils.isEmpty(msg) == true) {
			msg = activity.getString(R.string.popup_message_network_fail);
		}
		BaseActivity.showErrorPopup(activity, title, msg, true);
	}

	@Override
	public void onComplete() {
		// Starts true so that a changed guide version opens the guide even if the saved preference
		// says false.
		boolean showServiceGuid = true;
		if (activity.progressHandler != null) {
			Message msg = new Message();
			msg.what = 1;
			msg.obj = false;
			activity.progressHandler.sendMessage(msg);
		}
		
		AppPreferences appPrefs = AppPreferences.getInstance(activity);
		int availableVersion = appPrefs.getContentVersion(ContentFolder.serviceGuide);
		// The -1 default means the first completion counts as a new version, unless
		// getContentVersion also returns -1.
		int lastVersion = appPrefs.getInt("lastServiceGuideVersion", -1);
		boolean savedShowServiceGuid = appPrefs.getBoolean("showServiceGuid", true);

		// A new service guide version is always shown once
		if (availableVersion != lastVersion) {
			appPrefs.putBoolean("showServiceGuid", true);
		} else {
			// Same version: the saved preference decides. For example, available 3, last 3 and
			// saved false skip the guide and go to auto-login or main.
			showServiceGuid = savedShowServiceGuid;
		}
		if (showServiceGuid == true) {
			activity.openServiceGuide();
		} else {
			boolean autoLogin = appPrefs.getBoolean("autoLogin", false);
			
			if (autoLogin == true) {
				activity.tryAutoLogin();
			} else {
				activity.goToMain();
			}
		}
		// Written after the branch so the next completion compares against this version.
		appPrefs.putInt("lastServiceGuideVersion", availableVersion);
	}
}
