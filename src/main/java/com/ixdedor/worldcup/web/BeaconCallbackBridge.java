/*
 * Receives the outcome of a coupon request that JsBridge starts for the "beacon" command and
 * applies it to the fragment. Each outcome first turns off the loading state and clears the stored
 * coupon data. On success the coupon-list address is sent back through JsBridge.handleCommand; on
 * error a popup is shown and the web view is reinitialised.
 */
package com.ixdedor.worldcup.web;

import android.text.TextUtils;

import co.kr.zenretra.sdk.CouponItemObject;

import com.ixdedor.worldcup.R;
import com.ixdedor.worldcup.activity.BaseActivity;
import com.ixdedor.worldcup.global.AppConfig;
import com.ixdedor.worldcup.unicon.BeaconHelper;
import com.ixdedor.worldcup.unicon.CouponCallback;

class BeaconCallbackBridge implements CouponCallback {
	final JsBridge outer;
	BeaconCallbackBridge(JsBridge _jsBridge) {
		outer = _jsBridge;
	}

	@Override
	public void onSuccess()
	{
		outer.owner.setLoading(false);
		// Clearing the coupon data here and in the other branches means a later "beacon" command
		// finds null and starts no new request.
		BeaconHelper.setCouponData((CouponItemObject)null);
		
		StringBuilder sb = new StringBuilder();
		// Server URL and path are joined with no separator; the result matches none of
		// handleCommand's named commands, so it falls through to navigateTo.
		sb.append(AppConfig.getServerUrl()).append(AppConfig.getCouponListPath());			
		
		outer.handleCommand(sb.toString());
	} 

	@Override
	public void onSessionExpired()
	{
		outer.owner.setLoading(false);
		BeaconHelper.setCouponData((CouponItemObject)null);
	} 

	@Override
	public void onError(String message)
	{
		outer.owner.setLoading(false);
		BeaconHelper.setCouponData((CouponItemObject)null);
		
		// An empty or null message gets the generic network-failure text with false as the last
		// flag; a server message is shown as given with true.
		if(TextUtils.isEmpty(message))
		{
			String msgTitle = outer.owner.getString(R.string.popup_title);
			String msgPopup = outer.owner.getString(R.string.popup_message_network_fail2);
			BaseActivity.showErrorPopup(outer.owner.getActivity(), msgTitle, msgPopup, false);
		}
		else
		{
			String msgTitle = outer.owner.getString(R.string.popup_title);
			String msgPopup = message;
			BaseActivity.showErrorPopup(outer.owner.getActivity(), msgTitle, msgPopup, true);
		}
		
		// Runs in both branches, after the popup is requested.
		outer.owner.initWebView();
	} 
	
}
