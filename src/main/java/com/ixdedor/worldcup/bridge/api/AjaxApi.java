package com.ixdedor.worldcup.bridge.api;

import android.text.TextUtils;

import com.ixdedor.worldcup.bridge.core.ApiPlugin;
import com.ixdedor.worldcup.bridge.core.CallResult;
import com.ixdedor.worldcup.util.FormHelper;
import com.ixdedor.worldcup.util.Logger;
import com.ixdedor.worldcup.contentupdate.HttpCommunicator;
import com.ixdedor.worldcup.contentupdate.ResultListener;
import com.ixdedor.worldcup.json.JsonUtils;

import java.util.ArrayList;
import java.util.Iterator;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * 서버 요청 및 응답 처리(쿠키 사용)
 * - method : HTTP 전송 방식(GET/POST)
 *    -> 없으면 "요청방식 Error(-1)"
 *    -> 대소문자 구분 없음
 * - header : HTTP 전송 시 HEADER 지정(JSON)
 *    -> 있으면 HEADER에 셋팅, 없으면 셋팅 안함.
 * - url : 서버 요청 URL
 *    -> 없으면 "파라미터 Error(-1)"
 * - query : 파라미터의 Key, Value (JSON)
 * - timeout : 연결 타임 아웃 (Default값은 30초, 최소값은 10초)
 */
public class AjaxApi extends ApiPlugin
{
	HttpCommunicator request = null;
	String method;
	String url;
	JSONObject header;
	JSONObject query;
	int timeout;
	
	ResultListener callback = new AjaxCallback(AjaxApi.this);

	@Override
	public void execute(String action, String callbackId, JSONObject args)
	{
		Logger.debug("Ajax", "Method is [" + action + "]");
		
		if (request != null)
		{
			callbackError(callbackId, new CallResult(-5));
		}
		else
		{
			pluginName = callbackId;
			
			// Parse parameters: a key the call leaves out is not kept from an earlier call;
			// header, query and timeout are optional.
			method = args.optString("method", null);
			url = args.optString("url", null);
			header = args.optJSONObject("header");
			query = args.optJSONObject("query");
			timeout = args.optInt("timeout");
			
			Logger.info("Ajax", "method[" + method + "] header[" + header + "] url[" + url + "] query[" + query + "] timeout[" + timeout + "]");

			// Check parameter
			if (TextUtils.isEmpty(method) || TextUtils.isEmpty(url))
			{
				callbackError(callbackId, new CallResult(-1));
			}
			else if ("POST".equalsIgnoreCase(method) == false && "GET".equalsIgnoreCase(method) == false)
			{
				callbackError(callbackId, new CallResult(-1));
			}
			else
			{
				// timeout 기본 값 = 30초
				if (timeout <= 0)
				{
					timeout = 30 * 1000;
				}
				// 최소값 세팅
				else if (timeout < 10 * 1000)
				{
					timeout = 10 * 1000;
				}
				
				// Header 설정
				ArrayList<NameValuePair> hdrs = new ArrayList<NameValuePair>();
				if (header != null)
				{
					Iterator keys = header.keys();
					new FormHelper();
					
					while (keys.hasNext())
					{
						String key = (String) keys.next();
						hdrs.add(new BasicNameValuePair(key.toString(), JsonUtils.getString(key, "", header)));
					}
				}
				
				// Parameters 설정
				ArrayList<NameValuePair> qrys = new ArrayList<NameValuePair>();
				if (query != null)
				{
					Iterator keys = query.keys();

					while (keys.hasNext())
					{
						String key = (String) keys.next();
						qrys.add(new BasicNameValuePair(key.toString(), JsonUtils.getString(key, "", query)));
					}
				}
				
				// HttpRequest 생성
				request = new HttpCommunicator(getContext(), url);
				request.setMethod(method.toUpperCase());
				
				if (hdrs.size() > 0)
				{
					request.addHeaders(hdrs);
				}
				
				request.setTimeout(timeout);
				request.setCookieEnabled(true);
				
				if (qrys.size() > 0)
				{
					request.addParams(qrys);
				}
				
				request.setListener(callback);
				request.start();
			}
		}
	}
}
