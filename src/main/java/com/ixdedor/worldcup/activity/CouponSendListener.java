/*
 * Dialog button handler that sends the main web view to the my-page path on the configured server.
 * It ignores which button was pressed.
 */
package com.ixdedor.worldcup.activity;

import android.content.DialogInterface;

import com.ixdedor.worldcup.global.AppConfig;

class CouponSendListener
  implements DialogInterface.OnClickListener
{
  final MainActivity mainActivity;
  
  CouponSendListener(MainActivity mainActivity)
  {
    this.mainActivity = mainActivity;
  }
  
  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    String url = AppConfig.getServerUrl();
    url = url + AppConfig.getMyPagePath();
    this.mainActivity.webFragment.loadUrl(url);
  }
}
