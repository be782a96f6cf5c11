/*
 * Maps the API names that web pages call through the native bridge to the classes that handle
 * them. A static table is filled once when the class loads and is shared by every instance; no
 * shown code changes it afterwards. The constructor gives the superclass its two fixed strings,
 * and findPluginClass answers the superclass's lookups from the table.
 */
package com.ixdedor.worldcup.web;

import com.ixdedor.worldcup.bridge.action.CloseLoginAction;
import com.ixdedor.worldcup.bridge.action.CloseUpmpAction;
import com.ixdedor.worldcup.bridge.action.DatePickerAction;
import com.ixdedor.worldcup.bridge.action.GetAppVerifyDataAction;
import com.ixdedor.worldcup.bridge.action.GetAutoLoginAction;
import com.ixdedor.worldcup.bridge.action.GetBusPosAction;
import com.ixdedor.worldcup.bridge.action.GetPromotionDataAction;
import com.ixdedor.worldcup.bridge.action.GoMainAction;
import com.ixdedor.worldcup.bridge.action.IsLoginActivityAction;
import com.ixdedor.worldcup.bridge.action.MakeBarcodeAction;
import com.ixdedor.worldcup.bridge.action.MovePageAction;
import com.ixdedor.worldcup.bridge.action.SetAutoLoginAction;
import com.ixdedor.worldcup.bridge.action.SetLoginAction;
import com.ixdedor.worldcup.bridge.action.SetPopupFlagAction;
import com.ixdedor.worldcup.bridge.action.SetScreenIdAction;
import com.ixdedor.worldcup.bridge.action.SetUpmpStatusAction;
import com.ixdedor.worldcup.bridge.action.ShowAgreementAction;
import com.ixdedor.worldcup.bridge.action.ShowBeaconAction;
import com.ixdedor.worldcup.bridge.action.ShowConfirmAction;
import com.ixdedor.worldcup.bridge.action.ShowDetail2Action;
import com.ixdedor.worldcup.bridge.action.ShowDetailAction;
import com.ixdedor.worldcup.bridge.action.ShowLoginAction;
import com.ixdedor.worldcup.bridge.action.ShowMapAction;
import com.ixdedor.worldcup.bridge.action.ShowNotiPopupAction;
import com.ixdedor.worldcup.bridge.action.ShowReplyAction;
import com.ixdedor.worldcup.bridge.action.StartUpmpAction;
import com.ixdedor.worldcup.bridge.core.ApiLoader;
import com.ixdedor.worldcup.bridge.api.AjaxApi;
import com.ixdedor.worldcup.bridge.api.DialToApi;
import com.ixdedor.worldcup.bridge.api.GetAppInfoApi;
import com.ixdedor.worldcup.bridge.api.MailToApi;
import com.ixdedor.worldcup.bridge.api.OpenBrowserApi;
import com.ixdedor.worldcup.bridge.api.OverrideBackButtonApi;
import com.ixdedor.worldcup.bridge.api.ShowProgressApi;
import com.ixdedor.worldcup.bridge.api.SmsToApi;

import java.util.HashMap;

public class BridgeRouter extends ApiLoader {

	/** API 이름별 처리 클래스를 저장하기 위한 변수 */
	private static final HashMap<String, Class> actionClasses = new HashMap<String, Class>();
	
	static {
		// Keys are exact, case-sensitive names; putting the same key twice would keep only the
		// later class.
		actionClasses.put("overrideBackbutton", OverrideBackButtonApi.class);
		actionClasses.put("dialTo", DialToApi.class);
		actionClasses.put("getDeviceInfo", GetAppInfoApi.class);
		actionClasses.put("mailTo", MailToApi.class);
		actionClasses.put("openBrowser", OpenBrowserApi.class);
		actionClasses.put("showProgress", ShowProgressApi.class);
		actionClasses.put("smsTo", SmsToApi.class);
		actionClasses.put("ajax", AjaxApi.class);

		// The names from here on map to action classes instead of API classes, but both kinds go
		// through the same lookup.
		actionClasses.put("datePicker", DatePickerAction.class);
		actionClasses.put("movePage", MovePageAction.class);
		actionClasses.put("setAutoLogin", SetAutoLoginAction.class);
		actionClasses.put("setPopupFlag", SetPopupFlagAction.class);
		actionClasses.put("setScreenId", SetScreenIdAction.class);
		actionClasses.put("showAgreement", ShowAgreementAction.class);
		actionClasses.put("showNotiPopup", ShowNotiPopupAction.class);
		actionClasses.put("getAutoLogin", GetAutoLoginAction.class);
		actionClasses.put("getBusPosByRouteId", GetBusPosAction.class);
		actionClasses.put("makeBarcode", MakeBarcodeAction.class);
		actionClasses.put("goMain", GoMainAction.class);
		actionClasses.put("showMap", ShowMapAction.class);
		actionClasses.put("setLogin", SetLoginAction.class);
		// UPMP
		actionClasses.put("startUpmp", StartUpmpAction.class);
		actionClasses.put("setUpmpStatus", SetUpmpStatusAction.class);
		actionClasses.put("closeUpmp", CloseUpmpAction.class);
		
		actionClasses.put("showReply", ShowReplyAction.class);
		actionClasses.put("showDetail", ShowDetailAction.class);
		
		actionClasses.put("showBeacon", ShowBeaconAction.class);
		
		// The bridge name differs from the class name here: a page call to findUserIdNoti runs
		// ShowConfirmAction.
		actionClasses.put("findUserIdNoti", ShowConfirmAction.class);
		
		actionClasses.put("getAppVerifyData", GetAppVerifyDataAction.class);
		actionClasses.put("getPromotionData", GetPromotionDataAction.class);
		
		actionClasses.put("showDetail2", ShowDetail2Action.class);
		actionClasses.put("showLogin", ShowLoginAction.class);
		actionClasses.put("closeLogin", CloseLoginAction.class);
		
		actionClasses.put("isLoginActivity", IsLoginActivityAction.class);
	}
	
	/**
	 * 생성자 
	 */
	public BridgeRouter(){
		// Both strings go unchanged to the ApiLoader constructor.
		super("ixdedor://", "mobile_native_api");
	}

	/**
	 * 클래스를 찾는다. 
	 * 내부의 고정된 서비스들에 대해서 매핑된 클래스를 리턴한다. 
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	@Override
	public Class findPluginClass(String name) {
		// No null values or keys are stored, so this acts like a plain get: an unknown name, or
		// null, yields null.
		if(actionClasses.containsKey(name)) {
			return actionClasses.get(name);
		}else {
			return null;
		}
	}	
}
