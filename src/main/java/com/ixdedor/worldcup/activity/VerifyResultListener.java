/*
 * Handles the verify-key reply for IntroActivity, clearing activity.httpTask first on every
 * outcome. A successful reply must carry a non-empty verifyKey. That key goes into an
 * AppProtectClient, whose verification data is passed to requestDeviceRegistration. Empty replies,
 * transport errors and a missing key show the network-failure popup. A failed reply shows the
 * server description, or a generic message when no result code was sent.
 */
package com.ixdedor.worldcup.activity;

import android.text.TextUtils;

import com.ixdedor.worldcup.R;
import com.ixdedor.worldcup.appprotect.AppProtectClient;
import com.ixdedor.worldcup.appprotect.SessionType;
import com.ixdedor.worldcup.contentupdate.ResponseParser;
import com.ixdedor.worldcup.contentupdate.ResultListener;
import com.ixdedor.worldcup.json.JsonUtils;

import org.json.JSONObject;

class VerifyResultListener implements ResultListener {
	final IntroActivity activity;
	
	VerifyResultListener(IntroActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onStart() {
	}

	@Override
	public void onError(int status) {
		activity.httpTask = null;
		BaseActivity.showErrorFromResources(activity, R.string.popup_title, R.string.popup_message_network_fail, true);
	}

	@Override
	public void onSuccess(String value) {
		activity.httpTask = null;
		if (TextUtils.isEmpty(value) == true) {
			BaseActivity.showErrorFromResources(activity, R.string.popup_title, R.string.popup_message_network_fail, true);
		}else {
			ResponseParser parser = new ResponseParser(value);
			if (parser.isSuccess() == true) {
				JSONObject message = parser.getMessage();
				// The "" default makes a missing key fall into the same popup as an empty one.
				String verifyKey = JsonUtils.getString("verifyKey", "", message);
				if (TextUtils.isEmpty(verifyKey) == true) {
					BaseActivity.showErrorFromResources(activity, R.string.popup_title, R.string.popup_message_network_fail, true);
				} else {
					AppProtectClient client = new AppProtectClient(activity, SessionType.old, verifyKey);
					// Only the data returned by the client is passed on; the client itself is not
					// kept.
					String verifyData = client.getVerifyData();
					
					activity.requestDeviceRegistration(verifyData);
				}
			} else {
				String resultCode = parser.getResultCode();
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
