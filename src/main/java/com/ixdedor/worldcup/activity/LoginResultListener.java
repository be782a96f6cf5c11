/*
 * Handles the login reply for IntroActivity, clearing activity.httpTask first on every outcome. A
 * successful reply keeps the "alert" text, marks the LoginSession as logged in and goes to main.
 * An empty body or an HTTP error shows the network-failure popup. A failed reply with no code or
 * with NW0101 shows a popup; any other code blanks the saved token, marks the session logged out
 * and still goes to main.
 */
package com.ixdedor.worldcup.activity;

import android.text.TextUtils;

import com.ixdedor.worldcup.R;
import com.ixdedor.worldcup.global.AppPreferences;
import com.ixdedor.worldcup.util.LoginSession;
import com.ixdedor.worldcup.contentupdate.ResponseParser;
import com.ixdedor.worldcup.contentupdate.ResultListener;
import com.ixdedor.worldcup.json.JsonUtils;

import org.json.JSONObject;

class LoginResultListener implements ResultListener {
	final IntroActivity activity;
	
	LoginResultListener(IntroActivity activity) {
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
		} else {
			ResponseParser parser = new ResponseParser(value);
			if (parser.isSuccess() == true) {
				JSONObject message = parser.getMessage();
				// alertTourPrd comes from the "alert" field and is null when that field is
				// absent.
				activity.alertTourPrd = JsonUtils.getString("alert", null, message);
				
				LoginSession.getInstance().setLoggedIn(true);
				activity.goToMain();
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
					AppPreferences appPrefs = AppPreferences.getInstance(activity);
					// For other result codes the stored token becomes an empty string, and the
					// user continues to main logged out with no popup.
					appPrefs.putString("autoLogin.token", "");
					
					LoginSession.getInstance().setLoggedIn(false);
					activity.goToMain();
				}
			}
		}
	}
}
