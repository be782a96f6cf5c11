package com.ixdedor.worldcup.bridge.api;

import android.content.Intent;
import android.text.TextUtils;

import com.ixdedor.worldcup.bridge.core.ApiPlugin;
import com.ixdedor.worldcup.bridge.core.CallResult;
import com.ixdedor.worldcup.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Email 발송; 클라이언트의 메일 프로그램을 실행
 * - addr : 받는 사람의 수신주소(여러명의 경우 ';'로 구분)
 *    -> 없으면 "파라미터 Error(-1)"
 * - title : Email 제목
 *    -> 없으면 "파라미터 Error(-1)"
 * - text : Email 본문
 *    -> 없으면 "파라미터 Error(-1)"
 */
public class MailToApi extends ApiPlugin
{
	@Override
	public void execute(String action, String callbackId, JSONObject args)
	{
		// 기본 정보 셋팅
		Logger.debug("MailTo", "Method is [" + action + "]");
		pluginName = callbackId;
		
		// 파라미터 처리
		String addr = null;
		String title = null;
		String text = null;
		
		try
		{
			addr = args.getString("addr");
			title = args.getString("title");
			text = args.getString("text");
		}
		catch (JSONException e) { }
		
		// 파라미터 체크
		if (TextUtils.isEmpty(addr) || TextUtils.isEmpty(title) || TextUtils.isEmpty(text))
		{
			Logger.debug("MailTo", "addr[" + addr + "] title[" + title + "] text[" + text + "]");
			callbackError(callbackId, new CallResult(-1));
		}
		else
		{
			Logger.debug("MailTo", "addr[" + addr + "] title[" + title + "] text[" + text + "]");

			// 메일 발송
			boolean success = false;

			try
			{
				String[] addrs = addr.split(";");
				
				Intent intent = new Intent(Intent.ACTION_SEND);
				intent.putExtra(Intent.EXTRA_SUBJECT, title);
				intent.setType("text/plain");
				intent.putExtra(Intent.EXTRA_EMAIL, addrs);
				intent.putExtra(Intent.EXTRA_TEXT, text);
				getContext().startActivity(intent);
				success = true;
			}
			catch(Exception e)
			{
				Logger.debug("MailTo", "", e);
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
