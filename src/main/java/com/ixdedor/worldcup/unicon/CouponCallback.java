/*
 * Receives the outcome of a coupon registration from CouponRequestThread.
 */
package com.ixdedor.worldcup.unicon;

public interface CouponCallback {

  public void onSuccess();

  public void onError(String message);

  public void onSessionExpired();

}
