package com.ixdedor.worldcup.bridge.api;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.ixdedor.worldcup.bridge.core.ApiPlugin;
import com.ixdedor.worldcup.bridge.core.CallResult;
import com.ixdedor.worldcup.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 외부 웹 브라우저 실행
 * 클라이언트의 Default 웹브라우저 호출
 * - url : 외부 호출 할 연결 URI 주소
 *    -> 없으면 "파라미터 에러(-1)"
 */
public class OpenBrowserApi extends ApiPlugin
{
	private boolean openUrl(Context c, String url)
	{
		boolean success = false;
		
		// Web Browser 호출
		try
	    {
			Uri uri = Uri.parse(url);
			Intent i = new Intent(Intent.ACTION_VIEW, uri);
			i.addCategory(Intent.CATEGORY_BROWSABLE);
			c.startActivity(i);
	        success = true;
	    }
	    catch(Exception e)
	    {
			Logger.debug("API_OpenBrowser", "", e);
	    }
		
		return success;
	}
	
	@Override
	public void execute(String action, String callbackId, JSONObject args)
	{
		// 기본 정보 셋팅
		Logger.debug("API_OpenBrowser", "Method is [" + action + "]");
		pluginName = callbackId;
		
		// 파라미터 처리
		String targetUrl = null;
		
		try
		{
			targetUrl = args.getString("url");
			Logger.info("API_OpenBrowser", "targetUrl len[" + targetUrl.length() + "]");
		}
		catch (JSONException e) { }
		
		if (TextUtils.isEmpty(targetUrl))
		{
			callbackError(callbackId, new CallResult(-1));
		}
		else
		{
			// 결과 콜백은 웹브라우저를 연 후 곧 바로 반환 한다.
			if (openUrl(getContext(), targetUrl))
				callbackSuccess(callbackId, new CallResult(0));
			else
				callbackError(callbackId, new CallResult(-3));
		}
	}
}
