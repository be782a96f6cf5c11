/*
 * Answers the web caller with a single success result describing the device and the app: platform
 * name, OS release, screen size, manufacturer and model, the app's version code and name for its
 * own package, plus two values taken from AppConfig.
 */
package com.ixdedor.worldcup.bridge.api;

import com.ixdedor.worldcup.bridge.core.ApiPlugin;
import com.ixdedor.worldcup.bridge.core.CallResult;
import com.ixdedor.worldcup.global.AppConfig;
import com.ixdedor.worldcup.util.Logger;
import com.ixdedor.worldcup.util.app.AppInfo;
import com.ixdedor.worldcup.util.device.DeviceInfo;

import org.json.JSONObject;

/**
 * Application의 기본 정보를 웹(Javascript)으로 전송
 */
public class GetAppInfoApi extends ApiPlugin
{
	@Override
	public void execute(String action, String callbackId, JSONObject args)
	{
		// 기본 정보 셋팅
		Logger.debug("GetAppInfo", "Method is [" + action + "]");
		pluginName = callbackId;
		
		// 결과 콜백 전송
		CallResult cr = new CallResult(0);
		cr.put("platform", "Android");
		cr.put("release", DeviceInfo.getRelease());
		cr.put("width", DeviceInfo.getWidth(getContext()));
		cr.put("height", DeviceInfo.getHeight(getContext()));
		cr.put("manufacturer", DeviceInfo.getManufacturer());
		cr.put("model", DeviceInfo.getModel());
		cr.put("versionCode", AppInfo.getVersionCode(getContext(), getContext().getPackageName()));
		cr.put("versionName", AppInfo.getVersionName(getContext(), getContext().getPackageName()));
		// The deviceType key is filled from AppConfig.getPayMethodCode, not from DeviceInfo.
		cr.put("deviceType", AppConfig.getPayMethodCode());
		cr.put("uuid", AppConfig.getUuid(getContext()));
		
		// This method has no error path of its own, and args is never read.
		callbackSuccess(callbackId, cr);
	}
}
