/*
 * Copies one coupon received from the beacon SDK into plain fields when constructed, logs them,
 * and turns them into name-value pairs for the registration POST that CouponRequestThread sends.
 * The object is a snapshot: later changes to the SDK object are not seen. toString feeds the debug
 * log.
 */
package com.ixdedor.worldcup.unicon;

import co.kr.zenretra.sdk.CouponItemObject;

import com.ixdedor.worldcup.util.Logger;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * @see CouponItemObject
 * 
 */
public class BeaconCouponData {

  private String couponName;
  private String couponInfo;
  private String couponCode;
  private String startDate;
  private String endDate;
  private String thumbImage;
  private String image;
  private String detailImage;
  private String storeName;
  private String storeInfo;
  /**
   * Store map coordinates, sent as storeMapX and storeMapY.
   */
  private String storeX;
  private String storeY;
  /**
   * Area categories, sent as storeAreaCatMajor and storeAreaCatMinor.
   */
  private String storeMajor;
  private String storeMinor;
  private String storeType;
  private String storeOpenTime;
  private String storeCloseTime;
  private String storeTel;
  private String storeAddrKo;
  /**
   * Filled from getstore_addr_zh and sent as storeAddrCh.
   */
  private String storeAddrCh;
  /**
   * Filled from getstore_contact and sent under the key storeTransInfo.
   */
  private String storeContract;

  /**
   * @see CouponItemObject
   */
  public BeaconCouponData(CouponItemObject load) {
    // Each getter's value is stored as is, so a field is null wherever the SDK gives none; a null
    // load throws here.
    couponName = load.getcoupon_name();
    couponInfo = load.getcoupon_info();
    couponCode = load.getcoupon_code();
    startDate = load.getcoupon_sdate();
    endDate = load.getcoupon_edate();
    thumbImage = load.getcoupon_timage();
    image = load.getcoupon_fimage();
    detailImage = load.getcoupon_dimage();
    storeName = load.getstore_name();
    storeInfo = load.getstore_info();
    storeX = load.getstore_x();
    storeY = load.getstore_y();
    storeMajor = load.getstore_major();
    storeMinor = load.getstore_minor();
    storeType = load.getstore_type();
    storeOpenTime = load.getstore_stime();
    storeCloseTime = load.getstore_etime();
    storeTel = load.getstore_tel();
    storeAddrKo = load.getstore_addr_ko();
    storeAddrCh = load.getstore_addr_zh();
    storeContract = load.getstore_contact();
    // Runs after every field is set, so the log shows the full coupon.
    Logger.debug("BeaconCouponData", toString());
  }

  /**
   * Builds the form parameters in a fixed order, using server key names that differ from the field
   * names; null values are passed to BasicNameValuePair unchanged.
   */
  public ArrayList<NameValuePair> toParams() {

    ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
    // cupnId carries the coupon code.
    params.add(new BasicNameValuePair("cupnId", couponCode));
    params.add(new BasicNameValuePair("cupnName", couponName));
    params.add(new BasicNameValuePair("cupnInfo", couponInfo));
    params.add(new BasicNameValuePair("cupnSdate", startDate));
    params.add(new BasicNameValuePair("cupnEdate", endDate));
    params.add(new BasicNameValuePair("cupnTimage", thumbImage));
    params.add(new BasicNameValuePair("cupnFimage", image));
    params.add(new BasicNameValuePair("cupnDimage", detailImage));
    params.add(new BasicNameValuePair("storeName", storeName));
    params.add(new BasicNameValuePair("storeInfo", storeInfo));
    params.add(new BasicNameValuePair("storeMapX", storeX));
    params.add(new BasicNameValuePair("storeMapY", storeY));
    params.add(new BasicNameValuePair("storeAreaCatMajor", storeMajor));
    params.add(new BasicNameValuePair("storeAreaCatMinor", storeMinor));
    // storebizCat takes storeType, which comes from the SDK's store type getter.
    params.add(new BasicNameValuePair("storebizCat", storeType));
    params.add(new BasicNameValuePair("storeStime", storeOpenTime));
    params.add(new BasicNameValuePair("storeEtime", storeCloseTime));
    params.add(new BasicNameValuePair("storeTel", storeTel));
    // storeAddrCh is added before storeAddrKo, the reverse of the field order.
    params.add(new BasicNameValuePair("storeAddrCh", storeAddrCh));
    params.add(new BasicNameValuePair("storeAddrKo", storeAddrKo));
    params.add(new BasicNameValuePair("storeTransInfo", storeContract));

    return params;
  }

  @Override
  public String toString() {
    return "BeaconCouponData [couponName=" + couponName + ", couponInfo=" + couponInfo + ", couponCode=" + couponCode + ", startDate=" + startDate + ", endDate=" + endDate
                + ", thumbImage=" + thumbImage + ", image=" + image + ", detailImage=" + detailImage + ", storeName=" + storeName + ", storeInfo=" + storeInfo + ", storeX=" + storeX
                + ", storeY=" + storeY + ", storeMajor=" + storeMajor + ", storeMinor=" + storeMinor + ", storeType=" + storeType + ", storeOpenTime=" + storeOpenTime
                + ", storeCloseTime=" + storeCloseTime + ", storeTel=" + storeTel + ", storeAddr_ko=" + storeAddrKo + ", storeAddr_ch=" + storeAddrCh + ", storeContract=" + storeContract
                + "]";
  }

}
