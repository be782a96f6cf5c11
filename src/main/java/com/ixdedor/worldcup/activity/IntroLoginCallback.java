/*
 * Handles the intro's server call that returns a verify key. On success it reads the saved
 * auto-login token and user id, turns the key into verification data with AppProtectClient, and
 * calls requestLogin. Every failure clears httpTask and shows an error popup instead.
 */
package com.ixdedor.worldcup.activity;

import android.text.TextUtils;

import com.ixdedor.worldcup.R;
import com.ixdedor.worldcup.appprotect.AppProtectClient;
import com.ixdedor.worldcup.appprotect.SessionType;
import com.ixdedor.worldcup.contentupdate.ResponseParser;
import com.ixdedor.worldcup.contentupdate.ResultListener;
import com.ixdedor.worldcup.util.Logger;
import com.ixdedor.worldcup.global.AppPreferences;
import com.ixdedor.worldcup.json.JsonUtils;

class IntroLoginCallback
  implements ResultListener
{
  final IntroActivity activity;
  
  IntroLoginCallback(IntroActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public void onError(int errorCode)
  {
    // httpTask is cleared on every outcome, so the activity no longer holds the finished request.
    this.activity.httpTask = null;
    BaseActivity.showErrorFromResources(this.activity, R.string.popup_title, R.string.popup_message_network_fail, true);
  }
  
  @Override
  public void onStart() {}
  
  @Override
  public void onSuccess(String json)
  {
    this.activity.httpTask = null;
    if (TextUtils.isEmpty(json))
    {
      BaseActivity.showErrorFromResources(this.activity, R.string.popup_title, R.string.popup_message_network_fail, true);
      return;
    }
    ResponseParser parser = new ResponseParser(json);
    if (parser.isSuccess())
    {
      // verifyKey is read from the response's message object. A missing key defaults to "" and is
      // treated as a failure just below.
      String verifyKey = JsonUtils.getString("verifyKey", "", parser.getMessage());
      if (TextUtils.isEmpty(verifyKey))
      {
        BaseActivity.showErrorFromResources(this.activity, R.string.popup_title, R.string.popup_message_network_fail, true);
        return;
      }
      AppPreferences preferences = AppPreferences.getInstance(this.activity);
      // Either value is null when nothing was saved, and both are passed on to requestLogin as
      // they are.
      String autoLoginToken = preferences.getString("autoLogin.token", null);
      String autoLoginUser = preferences.getString("autoLogin.userId", null);
      // the token itself is a credential and is only shown masked
      Logger.info("IntroActivity", "autoLoginToken[" + (autoLoginToken == null ? null : "****") + "] userId[" + autoLoginUser + "]");
      
      String verifyData = new AppProtectClient(this.activity, SessionType.old, verifyKey).getVerifyData();
      this.activity.requestLogin(verifyData, autoLoginUser, autoLoginToken);
      return;
    }
    // A failed response with no result code gets the generic network text. Any result code, NW0101
    // or other, shows the server's result description.
    String resultCode = parser.getResultCode();
    if (TextUtils.isEmpty(resultCode))
    {
      BaseActivity.showErrorPopup(this.activity, this.activity.getString(R.string.popup_title), this.activity.getString(R.string.popup_message_network_fail2), true);
      return;
    }
    if ("NW0101".equals(resultCode))
    {
      BaseActivity.showErrorPopup(this.activity, this.activity.getString(R.string.popup_title), parser.getResultDesc(), true);
      return;
    }
    BaseActivity.showErrorPopup(this.activity, this.activity.getString(R.string.popup_title), parser.getResultDesc(), true);
  }
}
