/*
 * Shows or hides the bridge's loading indicator from the web's show flag, and always reports
 * success.
 */
package com.ixdedor.worldcup.bridge.api;

import com.ixdedor.worldcup.bridge.core.ApiPlugin;
import com.ixdedor.worldcup.bridge.core.CallResult;
import com.ixdedor.worldcup.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 화면에 프로그래스바 출력
 * - show : 프로그래스바 출력유무 (값 : true 또는 false)
 *    -> 없으면 false로 처리
 */
public class ShowProgressApi extends ApiPlugin
{
	@Override
	public void execute(String action, String callbackId, JSONObject args)
	{
		Logger.debug("ShowProgress", "Method is [" + action + "]");
		pluginName = callbackId;
		
		boolean b = false;
		
		// A missing or non-boolean show value leaves b false, so the indicator is hidden rather
		// than an error being returned.
		try { b = args.getBoolean("show"); } catch (JSONException e) { }

		getBridge().setLoading(b);
		callbackSuccess(callbackId, new CallResult(0));
	}
}
