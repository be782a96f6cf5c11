/*
 * Receives calls from the web page through ApiContext and maps them onto the owning
 * WebViewFragment. handleCommand matches a string against fixed commands that open other
 * activities or start beacon work, and hands any other value to navigateTo. The remaining methods
 * either forward to the fragment, post dialog work to the UI thread, or relay login and page
 * events to the fragment's optional callback. A null callback is treated as having no listener.
 */
package com.ixdedor.worldcup.web;

import android.content.Intent;

import co.kr.zenretra.sdk.BeaconManager;
import co.kr.zenretra.sdk.CouponItemObject;

import com.ixdedor.worldcup.activity.MapActivity;
import com.ixdedor.worldcup.activity.TransportActivity;
import com.ixdedor.worldcup.bridge.action.DatePickerAction;
import com.ixdedor.worldcup.bridge.action.ShowNotiPopupAction;
import com.ixdedor.worldcup.bridge.core.ApiContext;
import com.ixdedor.worldcup.util.Logger;
import com.ixdedor.worldcup.sitemap.Page;
import com.ixdedor.worldcup.sitemap.SitemapManager;
import com.ixdedor.worldcup.unicon.BeaconCouponData;
import com.ixdedor.worldcup.unicon.BeaconHelper;
import com.ixdedor.worldcup.unicon.CouponRequestThread;

import java.util.Calendar;

import org.json.JSONObject;

/**
 * WebViewFragment 의 기능을 연결하는 브리지.
 */
@SuppressWarnings("unused")
public class JsBridge extends ApiContext {			
	
	public JsBridge(WebViewFragment _owner) {
		owner = _owner;
	}	
	
	final WebViewFragment owner;
	
	@Override
	public void handleCommand(String parameter) {
		// Commands match exactly and are case-sensitive. The three activity-launching commands
		// finish the current activity right after starting the new one.
		if("subway".equals(parameter))
		{
			Intent intent = new Intent(owner.getActivity(), TransportActivity.class);
			intent.putExtra("url", "subway");
			owner.startActivity(intent);
			owner.getActivity().finish();
		}
		else if("airbus".equals(parameter))
		{
			Intent intent = new Intent(owner.getActivity(), TransportActivity.class);
			intent.putExtra("url", "airbus");
			owner.startActivity(intent);
			owner.getActivity().finish();
		}
		else if("searchMap".equals(parameter))
		{
			// The sitemap page "Mi-1" supplies the title and url extras for the map screen.
			Page page = SitemapManager.getInstance().getPage("Mi-1");
			String title = page.getName();
			String url = page.getUrl();

			Intent intent = new Intent(owner.getActivity(), MapActivity.class);
			intent.putExtra("title", title);
			intent.putExtra("url", url);
			owner.startActivity(intent);
			owner.getActivity().finish();
		}
		else if("beacon".equals(parameter))
		{
			BeaconCouponData data = BeaconHelper.getCouponData();
			// Without stored coupon data this command does nothing. With data, the request runs on
			// a new thread and reports back to BeaconCallbackBridge.
			if(data!=null)
			{
				new CouponRequestThread(owner.getActivity(), new BeaconCallbackBridge(this)).start();
			}
		}
		else if("beacon_info".equals(parameter))
		{
			try{
				// Unlike showBeaconGuide, this uses BeaconHelper's shared manager on the calling
				// thread, and the activity is finished even if guideView throws.
				BeaconManager manager = BeaconHelper.getBeaconManager();

				manager.guideView();
			}
			catch(Exception e)
			{
				Logger.error("MyWebViewFrament", e);
			}
			owner.getActivity().finish();
		}
		else
		{
			// Any other value is treated as a navigation target, including the coupon-list URL
			// sent back by BeaconCallbackBridge.
			owner.navigateTo(parameter);
		}
		
	}
	
	@Override
	public void setScreenId(String screenId) {
		owner.setScreenId(screenId);
	}	
	
	@Override
	public void closeActivity() {
		owner.getActivity().finish();
	}
	
	@Override
	public void initWebView() {
		owner.initWebView();
	}
	
	@Override
	public void notifyLoginSuccess() {
		if (owner.callback != null) {
			owner.callback.onPageReady();
		}
	}
	
	@Override
	public void openPage(String title, String messageTitle, JSONObject message) {
		if (owner.callback != null) {
			owner.callback.onScriptEvent(title, messageTitle, message);
		}
	}	
	
	@Override
	public void showPopup(String title, String messageTitle, String message, String positiveTitle,
			String negativeTitle) {
		// The dialog is posted with runOnUiThread rather than built on the caller's thread;
		// PopupTask carries the arguments.
		owner.getActivity().runOnUiThread(new PopupTask(this, title, messageTitle, message, positiveTitle, negativeTitle));
	}	
	
	@Override
	public void openAgreement(String action, String parameter) {
		owner.openAgreement(action, parameter);
	}

	@Override
	public void openDetail(String action, String parameter) {
		owner.openDetail(action, parameter);
	}
	
	@Override
	public void showBeaconGuide() {
		owner.getActivity().runOnUiThread(new BeaconGuideTask(this));
	}

	@Override
	public void openMap(String action, String parameter, JSONObject modal) {
		owner.openMap(action, parameter, modal);
	}	

	@Override
	public void openReply(String action, String parameter, JSONObject modal) {
		owner.openReply(action, parameter, modal);
	}
	
	@Override
	public void showDatePicker(DatePickerAction action, Calendar current) {
		// The action is stored before the dialog is requested, so the date listeners can find it
		// when the user picks a date or cancels.
		owner.datePickerAction = action;
		owner.showDatePicker(current);
	}

	@Override
	public void showNotiPopup(ShowNotiPopupAction action, String installUrl, String appName) {
		owner.showNotiPopup(action, installUrl, appName);
	}

	@Override
	public void notifyLoginFailure() {
		if (owner.callback != null) {
			owner.callback.onPageClose();
		}
	}

	@Override
	public boolean isApplicationPage() {
		// Returns false when no callback is registered.
		if (owner.callback != null) {
			return owner.callback.canGoBack();
		}
		return false;
	}
}
