/*
 * Static holder for the beacon SDK setup and the latest received coupon. init applies the toast
 * look, starts and stops the SDK's service utility, and registers the app package, launch activity
 * and app key with BeaconManager. setCouponData wraps a coupon that CouponRequestThread later
 * reads through getCouponData. All state lives in static fields with no locking.
 */
package com.ixdedor.worldcup.unicon;

import android.content.Context;

import co.kr.zenretra.sdk.BeaconImageObject;
import co.kr.zenretra.sdk.BeaconManager;
import co.kr.zenretra.sdk.BeaconServiceUtility;
import co.kr.zenretra.sdk.CouponItemObject;
import co.kr.zenretra.sdk.Region;

/**
 * 비콘서비스를 위한 유틸리티 클래스이다.
 * 
 */
public class BeaconHelper {

  /**
   * Region used for ranging; the three null arguments go to the SDK as given.
   */
  public static final Region mainRegion = new Region("MainActivityRanging", null, null, null);

  private static BeaconCouponData couponData = null;
  private static BeaconManager beaconManager = null;

  public static BeaconCouponData getCouponData() {
    return couponData;
  }

  public static void init(Context context) {
    // Leaves the stored BeaconManager null until setBeaconManager is called.
    BeaconHelper.init(context, null);
  }

  public static void init(Context context, BeaconManager beaconManager) {
    configureBeaconImages();

    BeaconServiceUtility beaconServiceUtility = new BeaconServiceUtility(context, "YOUR_UNICON_APP_KEY", "com.ixdedor.worldcup", "com.ixdedor.worldcup.activity.IntroActivity");
    beaconServiceUtility.onStart();
    beaconServiceUtility.onStop();
    BeaconManager.setappname("com.ixdedor.worldcup", "com.ixdedor.worldcup.activity.IntroActivity");
    BeaconManager.setAppky("YOUR_UNICON_APP_KEY");

    BeaconHelper.beaconManager = beaconManager;
  }

  public static void setBeaconManager(BeaconManager beaconManager) {
    BeaconHelper.beaconManager = beaconManager;
  }

  public static void setCouponData(CouponItemObject coupon) {
    // A null coupon clears the stored data.
    if (coupon != null) {
      couponData = new BeaconCouponData(coupon);
    } else {
      couponData = null;
    }
  }

  /**
   * Sets static SDK fields: the push toast turned off, a background of RGB 170, 0, 47, and text at
   * 255 on every channel, which is white.
   */
  public static void configureBeaconImages() {

    /**
     * 푸시 토스트 사용 여부
     */
    BeaconImageObject.pushtoast = false;

    /**
     * 푸시 토스트 배경 색상 (Red, Green, Blue)
     */
    BeaconImageObject.toastBGRedColor = 170;
    BeaconImageObject.toastBGGreenColor = 0;
    BeaconImageObject.toastBGBlueColor = 47;

    /**
     * 푸시 토스트 텍스트 색상 (Red, Green, Blue)
     */
    BeaconImageObject.tvRedColor = 255;
    BeaconImageObject.tvGreenColor = 255;
    BeaconImageObject.tvBlueColor = 255;
  }

  public static BeaconManager getBeaconManager() {
    return beaconManager;
  }

}
