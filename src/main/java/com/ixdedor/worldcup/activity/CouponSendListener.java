package com.ixdedor.worldcup.activity;

import android.content.DialogInterface;

import com.ixdedor.worldcup.global.AppConfig;

/**
 * Loads the coupon page into the web fragment.
 */
class CouponSendListener
  implements DialogInterface.OnClickListener
{
  final MainActivity mainActivity;
  
  CouponSendListener(MainActivity paramMainActivity)
  {
    this.mainActivity = paramMainActivity;
  }
  
  @Override
  public void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    String url = AppConfig.getServerUrl();
    url = url + AppConfig.getMyPagePath();
    // The dialog is not dismissed here.
    this.mainActivity.webFragment.loadUrl(url);
  }
}
