/*
 * Opens the messaging app addressed to phoneNumber with contents prefilled, and reports -1 when
 * either argument is missing or empty, -3 when starting the activity throws, and 0 once the
 * composer is launched.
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
 * SMS 발송; 클라이언트의 SMS 프로그램을 실행
 * - phoneNumber : 받는 사람 전화번호
 * - contents : 문자내용
 */
public class SmsToApi extends ApiPlugin
{
	@Override
	public void execute(String action, String callbackId, JSONObject args)
	{
		// 기본 정보 셋팅
		Logger.debug("SmsTo", "Method is [" + action + "]");
		pluginName = callbackId;
		
		String phoneNumber = null;
		String contents = null;
		
		// Both reads share one try, so if phoneNumber is absent, contents is never read; either
		// way a null value falls through to the -1 check.
		try
		{
			phoneNumber = args.getString("phoneNumber");
			contents = args.getString("contents");
		}
		catch (JSONException e) { }
		
		if (TextUtils.isEmpty(phoneNumber) || TextUtils.isEmpty(contents))
		{
			Logger.debug("SmsTo", "phoneNumber[" + phoneNumber + "] contents[" + contents + "]");
			callbackError(callbackId, new CallResult(-1));
		}
		else
		{
			Logger.debug("SmsTo", "phoneNumber[" + phoneNumber + "] contents[" + contents + "]");
			
			// SMS 발송
			boolean success = false;

			try
			{
				Uri uri = Uri.parse("sms:" + phoneNumber);
				// ACTION_SENDTO with an sms: URI opens a composer; this code does not send the
				// message itself.
				Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
				intent.putExtra("sms_body", contents);
				
				getContext().startActivity(intent);
				success = true;
			}
			catch(Exception e)
			{
				Logger.debug("SmsTo", "", e);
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
