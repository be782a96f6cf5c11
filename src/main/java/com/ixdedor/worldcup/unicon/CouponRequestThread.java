/*
 * Posts the stored coupon to the app server on its own thread and reports the parsed outcome to a
 * CouponCallback. The callbacks fire on whatever thread executes run. A result code picks among
 * success, error and session expiry.
 */
package com.ixdedor.worldcup.unicon;

import android.content.Context;
import android.text.TextUtils;

import com.ixdedor.worldcup.contentupdate.HttpCommunicator;
import com.ixdedor.worldcup.contentupdate.ResponseParser;
import com.ixdedor.worldcup.global.AppConfig;

/**
 * 비콘 쿠폰등록을 수행한다.
 * 
 */
public class CouponRequestThread extends Thread {

  private Context context;
  private CouponCallback listener = null;

  public CouponRequestThread(Context context, CouponCallback listener) {
    this.listener = listener;
    this.context = context;
  }

  @Override
  public void run() {
    // BeaconHelper.setCouponData must have stored a coupon before this thread runs.
    BeaconCouponData couponData = BeaconHelper.getCouponData();
    String url = AppConfig.getServerUrl() + AppConfig.getBeaconCouponRegPath();
    HttpCommunicator http = new HttpCommunicator(context, url);
    http.setMethod("POST");
    http.addParams(couponData.toParams());
    http.setCookieEnabled(true);

    String response = null;
    try {
      // An exception leaves response null, which is then handled below as an empty response.
      response = http.execute();
    } catch (Exception e) {
      e.printStackTrace();
    }

    if (!TextUtils.isEmpty(response)) {
      ResponseParser parser = new ResponseParser(response);
      if (parser.isSuccess()) {
        if (listener != null) {
          listener.onSuccess();
        }
      } else {
        // NW0101 and any other non-empty code both go to onError with the server's description;
        // NW1202 goes to onSessionExpired.
        String resultCode = parser.getResultCode();
        if (!TextUtils.isEmpty(resultCode)) {
          if ("NW0101".equals(resultCode)) {
            String serverErrorMessage = parser.getResultDesc();
            if (listener != null) {
              listener.onError(serverErrorMessage);
            }
          } else if ("NW1202".equals(resultCode)) {
            if (listener != null) {
              listener.onSessionExpired();
            }
          } else {
          // Unknown error
            String serverErrorMessage = parser.getResultDesc();
            if (listener != null) {
              listener.onError(serverErrorMessage);
            }
          }
        } else {
        // Unknown error
          if (listener != null) {
            // No result code and no response both report an empty message; a null listener
            // silences every outcome.
            listener.onError("");
          }
        }
      }
    } else {
    // Empty response
      if (listener != null) {
        listener.onError("");
      }
    }
  }

}
