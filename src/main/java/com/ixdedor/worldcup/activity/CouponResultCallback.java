/*
 * Handles the outcome of a CouponRequestThread started by BeaconCouponListener. Every path first
 * stops the web view's loading indicator. Error and success also clear the pending coupon in
 * BeaconHelper, so a new beacon coupon can be accepted. Session expiry keeps the coupon and
 * reopens the login page.
 */
package com.ixdedor.worldcup.activity;

import android.text.TextUtils;

import com.ixdedor.worldcup.R;
import com.ixdedor.worldcup.util.FormHelper;
import com.ixdedor.worldcup.global.AppConfig;
import com.ixdedor.worldcup.unicon.BeaconHelper;
import com.ixdedor.worldcup.unicon.CouponCallback;

class CouponResultCallback
  implements CouponCallback
{
  final BeaconCouponListener listener;
  
  CouponResultCallback(BeaconCouponListener listener)
  {
    this.listener = listener;
  }
  
  @Override
  public void onError(String message)
  {
    this.listener.mainActivity.webFragment.setLoading(false);
    BeaconHelper.setCouponData(null);
    // An empty server message falls back to the generic network-failure text.
    if (TextUtils.isEmpty(message))
    {
      BaseActivity.showErrorPopup(this.listener.mainActivity, this.listener.mainActivity.getString(R.string.popup_title), this.listener.mainActivity.getString(R.string.popup_message_network_fail2), true);
      return;
    }
    BaseActivity.showErrorPopup(this.listener.mainActivity, this.listener.mainActivity.getString(R.string.popup_title), message, true);
  }
  
  @Override
  public void onSessionExpired()
  {
    this.listener.mainActivity.webFragment.setLoading(false);
    String url = AppConfig.getServerUrl() + AppConfig.getGlobalLoginPath();
    FormHelper form = new FormHelper("hack", "beacon");
    this.listener.mainActivity.webFragment.loadUrl(url + "&" + form.toString());
  }
  
  @Override
  public void onSuccess()
  {
    this.listener.mainActivity.webFragment.setLoading(false);
    BeaconHelper.setCouponData(null);
    // After a successful claim the web view opens the coupon list page.
    this.listener.mainActivity.webFragment.loadUrl(AppConfig.getServerUrl() + AppConfig.getCouponListPath());
  }
}
