package com.ixdedor.worldcup.bridge.api;

import com.ixdedor.worldcup.bridge.core.ApiPlugin;
import com.ixdedor.worldcup.bridge.core.CallResult;
import com.ixdedor.worldcup.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Back 버튼 오버라이드(button 선택 시 처리 정책 세팅)
 * - isOverride : Back 버튼 기능 처리 유무 (true / false)
 *    -> 웹으로 부터 전달 받은 값으로 세팅
 *    -> 파라미터 에러 시 "파라미터 Error(-1)"
 */
public class OverrideBackButtonApi extends ApiPlugin
{
	@Override
	public void execute(String action, String callbackId, JSONObject args)
	{
		// 기본 정보 셋팅
		Logger.debug("API_OverrideBackbutton", "Method is [" + action + "]");
		pluginName = callbackId;
		
		// 파라미터 처리
		// 파라미터 체크
		boolean b = false;
		
		try
		{
			b= args.getBoolean("isOverride");
		}
		catch(JSONException e)
		{
			callbackError(callbackId, new CallResult(-1));
			return;
		}
		
		Logger.debug("API_OverrideBackbutton", "isOverride[" + b + "]");
		
		getBridge().setOverrideButton(b);
		callbackSuccess(callbackId, new CallResult(0));
	}
}
