/*
 * Base for the objects that serve calls from the page. ApiLoader creates one instance per class,
 * calls init with the bridge and ApiContext, then calls execute on a worker thread for each
 * request. A plugin answers by calling callbackSuccess or callbackError with the request's
 * callbackId, which injects a BaseHandler call into the page through the bridge. Plugins that need
 * another activity's result start it with forwardStartActivity and receive the result in
 * onActivityResult.
 */
package com.ixdedor.worldcup.bridge.core;

import android.content.Context;
import android.content.Intent;

import org.json.JSONObject;

public abstract class ApiPlugin
{

	// plugin 이름
	public String pluginName;
	private Context context;

	private JsBridge bridge = null;
	private ApiContext apiContext = null;

	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
	}

	/**
	 * Does nothing once destroy has cleared the bridge; the bridge records the plugin and code so
	 * the result comes back to that plugin's onActivityResult.
	 */
	public final void forwardStartActivity(ApiPlugin plugin, Intent intent, int pluginRequestCode)
	{
		if(bridge != null)
		{
			bridge.startActivityForPlugin(plugin, intent, pluginRequestCode);
		}
	}

	public void init(JsBridge bridge, ApiContext apiContext)
	{
		this.bridge = bridge;
		this.apiContext = apiContext;

		// The context is taken from the bridge once, at init, and getContext returns that value.
		this.context = bridge.getContext();
	}

	abstract public void execute(String methodName, String callbackId, JSONObject param);

	public final void evalJs(String scriptToEval)
	{
		if(this.bridge != null)
		{
			this.bridge.evaluateJs(scriptToEval);
		}
	}

	public final void callbackSuccess(String callbackId, CallResult results)
	{
		evalJs("BaseHandler.callbackSuccess('" + escapeJsString(callbackId) + "', " + results.toString() + ");");
	}

	// JavaScript 문자열 리터럴 내부에 들어갈 값을 \\uXXXX 형태로 변환
	private static String escapeJsString(String value)
	{
		if(value == null)
		{
			return "null";
		}

		StringBuilder sb = new StringBuilder(value.length());
		for(char ch : value.toCharArray())
		{
			if((ch >= 'a' && ch <= 'z') || (ch >= 'A' && ch <= 'Z') || (ch >= '0' && ch <= '9') || ch == '_' || ch == '-' || ch == '.')
			{
				sb.append(ch);
			}
			else
			{
				sb.append(String.format("\\u%04x", (int) ch));
			}
		}
		return sb.toString();
	}

	public Context getContext()
	{
		return this.context;
	}

	public final void callbackError(String callbackId, CallResult results)
	{
		// Unlike the loader's error scripts, this one has no try/catch around the BaseHandler
		// call.
		evalJs("BaseHandler.callbackError('" + escapeJsString(callbackId) + "', " + results.toString() + ");");
	}

	public JsBridge getBridge()
	{
		return this.bridge;
	}

	public ApiContext getApiContext()
	{
		return this.apiContext;
	}

	/**
	 * After this, evalJs and forwardStartActivity do nothing, since both check the bridge.
	 */
	public void destroy()
	{
		bridge = null;
		apiContext = null;
		context = null;
		pluginName = null;
	}

}
