/*
 * Opens the phone dialer prefilled with the phoneNumber argument and reports the outcome to the
 * web caller: -1 if the number is missing or empty, -3 if starting the activity throws, and 0
 * otherwise.
 */
package com.ixdedor.worldcup.bridge.api;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.ixdedor.worldcup.bridge.core.ApiPlugin;
import com.ixdedor.worldcup.bridge.core.CallResult;
import com.ixdedor.worldcup.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 전화연결
 * - phoneNumber : 전화번호
 *    -> 없으면 "파라미터 Error(-1)"
 */
public class DialToApi extends ApiPlugin
{
	@Override
	public void execute(String action, String callbackId, JSONObject args)
	{
		// 기본 정보 셋팅
		Logger.debug("DialTo", "Method is [" + action + "]");
		pluginName = callbackId;
		
		// 파라미터 처리
		String phoneNumber = null;
		// A missing key makes getString throw, and the exception is swallowed, so phoneNumber
		// stays null and the empty check below reports -1.
		try { phoneNumber = args.getString("phoneNumber"); } catch (JSONException e) { }
		
		// 파라미터 체크
		if (TextUtils.isEmpty(phoneNumber))
		{
			Logger.error("DialTo", "phoneNumber is empty");
			callbackError(callbackId, new CallResult(-1));
		}
		else
		{
			Logger.debug("DialTo", "phoneNumber[" + phoneNumber + "]");
			
			// 전화걸기
			boolean success = false;

			try
			{
				String uri = "tel:" + phoneNumber;
				// ACTION_DIAL only shows the dialer with the number filled in; the user still
				// places the call.
				Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(uri));
				getContext().startActivity(intent);
				
				success = true;
			}
			catch(Exception e)
			{
				Logger.debug("DialTo", "", e);
			}
			
			// 결과 콜백 처리
			if (success)
			{
				callbackSuccess(callbackId, new CallResult(0));
			}
			else
			{
				callbackError(callbackId, new CallResult(-3));
			}
		}
	}
}
