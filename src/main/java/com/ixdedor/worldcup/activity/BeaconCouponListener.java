/*
 * Takes coupons pushed by the beacon SDK and starts claiming the first named one. The coupon is
 * parked in BeaconHelper. A logged-in user gets a CouponRequestThread, whose outcome reaches
 * CouponResultCallback; otherwise the web view is sent to the global login page with a beacon form
 * attached.
 */
package com.ixdedor.worldcup.activity;

import android.text.TextUtils;

import co.kr.zenretra.sdk.BeaconCouponNotifier;
import co.kr.zenretra.sdk.CouponItemObject;

import com.ixdedor.worldcup.util.FormHelper;
import com.ixdedor.worldcup.util.LoginSession;
import com.ixdedor.worldcup.util.Logger;
import com.ixdedor.worldcup.global.AppConfig;
import com.ixdedor.worldcup.unicon.BeaconHelper;
import com.ixdedor.worldcup.unicon.CouponRequestThread;

class BeaconCouponListener
  implements BeaconCouponNotifier
{
  final MainActivity mainActivity;
  
  BeaconCouponListener(MainActivity mainActivity)
  {
    this.mainActivity = mainActivity;
  }
  
  @Override
  public void getCouponResponse(CouponItemObject coupon)
  {
    // A coupon is taken only when it has a name and no other coupon is pending in BeaconHelper.
    // CouponResultCallback clears that slot on error or success, so a coupon arriving while one is
    // pending is dropped.
    if ((!TextUtils.isEmpty(coupon.getcoupon_name())) && (BeaconHelper.getCouponData() == null))
    {
      BeaconHelper.setCouponData(coupon);
      if (LoginSession.getInstance().isLoggedIn())
      {
        new CouponRequestThread(this.mainActivity, new CouponResultCallback(this)).start();
      }
      else
      {
        String url = AppConfig.getServerUrl() + AppConfig.getGlobalLoginPath();
        FormHelper form = new FormHelper("hack", "beacon");
        this.mainActivity.webFragment.loadUrl(url + "&" + form.toString());
      }
    }
  }
  
  @Override
  public void getRewardFailed(String message)
  {
    // Failures are only logged here, and the pending coupon slot is left untouched.
    Logger.e("MainActivity", "unicon.getRewardFailed() " + message);
  }
}
