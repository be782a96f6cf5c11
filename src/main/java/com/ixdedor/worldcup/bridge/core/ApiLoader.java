/*
 * Turns URLs the WebView is about to open into calls on plugin objects. parseUrl checks the prefix
 * and host and asks the subclass's findPluginClass for the class behind the method query
 * parameter. It then Base64-decodes the param query parameter, parses it as JSON and hands the
 * call to callAsync, which runs the plugin's execute on a new thread. Plugins are created once by
 * reflection, cached by class name and initialised with the bridge and ApiContext set on this
 * loader, so setBridge and setApiContext must be called before the first request. Failures are
 * reported to the page through BaseHandler.callbackError with a CallResult code.
 */
package com.ixdedor.worldcup.bridge.core;

import android.net.Uri;

import com.ixdedor.worldcup.util.Base64Util;
import com.ixdedor.worldcup.util.Logger;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map.Entry;

import org.json.JSONObject;

public abstract class ApiLoader
{
	/**
	 * Only URLs starting with this text are examined; the check is startsWith, so an empty prefix
	 * matches every URL.
	 */
	private String urlPrefix = "";
	/**
	 * The parsed URL host must equal this exactly for the URL to count as an API call.
	 */
	private String host = "";
	/**
	 * Plugin cache keyed by fully qualified class name; it is read and written both on the
	 * caller's thread and on the worker threads started by callAsync, without locking.
	 */
	private HashMap<String, ApiPlugin> plugins;
	private JsBridge bridge = null;
	private ApiContext apiContext = null;

	public ApiLoader(String urlPrefix, String host)
	{
		plugins = new HashMap<String, ApiPlugin>();
		this.urlPrefix = urlPrefix;
		this.host = host;
	}

	/**
	 * For a class not yet cached, resolvePlugin runs here on the calling thread so a load failure
	 * can be answered at once; LoadPluginTask then finds the new instance in the cache. Cached
	 * classes go straight to InvokePluginTask. Either way execute runs on a newly started thread,
	 * one thread per call.
	 */
	private void callAsync(final String methodName, final String className, final String callbackId, final JSONObject params)
	{
		if(!plugins.containsKey(className))
		{
			Logger.info("ApiLoader", "try class loading... " + className);

			ApiPlugin plugin = resolvePlugin(className);
			if(plugin == null)
			{
				Logger.error("ApiLoader", "can't found method... " + className);

				CallResult returnVal = new CallResult(CallResult.ERROR_NOMETHOD);

				bridge.evaluateJs("try{BaseHandler.callbackError('" + escapeJsString(callbackId) + "', " + returnVal.toString() + ");}catch(err){}");
				return;
			}

			new Thread(new LoadPluginTask(this, className,  methodName,  callbackId, params)).start();
		}
		else
		{
			new Thread(new InvokePluginTask(this,methodName,  className,  callbackId,  params)).start();
		}
	}

	/**
	 * Plugin 에 대한 로딩 작업
	 *
	 * @param className
	 * @param pluginClass
	 * @return
	 */
	private ApiPlugin loadPlugin(String className, Class pluginClass)
	{
		ApiPlugin plugin = null;

		//해당 메소드가 Plugin 리스트에 존재한다면 반환한다.
		if(plugins.containsKey(className))
		{
			plugin = getPlugin(className);
		}
		else
		{
			//없다면 Plugin Loading Step 을 거친다.
			//1.Plugin class 유무를 판별
			//2.class를 Loading 하고 일단 Plugin 리스트에 add
			//3.Plugin 객체를 초기화 한다. (실질적으로 Plugin 동작 가능한단계)

			//1.
			if(isPluginClass(pluginClass))
			{
				//매개변수로 넘어온 class는 ApiPlugin 을 상속받았음을 보장할 수 있다.
				//2.
				try
				{
					// newInstance needs a public no-argument constructor. The instance is cached
					// before init runs, so if init throws, this call returns null but later
					// lookups return the cached instance.
					plugin = (ApiPlugin) pluginClass.newInstance();
					plugins.put(className, plugin);

					//3.
					plugin.init(bridge, apiContext);
				}
				catch(Exception e)
				{
					Logger.exception("ApiLoader", "", e);
					plugin = null;
				}
			}
			else
			{
				Logger.info("ApiLoader", "fail add method.... " + className);
			}
		}

		return plugin;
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

	//클래스 형변환없이 처리
	private boolean isPluginClass(Class pluginClass)
	{
		// A null class, as when findPluginClass found nothing, is treated as not a plugin.
		return pluginClass != null ? ApiPlugin.class.isAssignableFrom(pluginClass) : false;
	}

	//클래스명으로 실행 가능한 Plugin 반환
	private ApiPlugin getPlugin(String className)
	{
		return plugins.get(className);
	}

	/**
	 * 생성된 reflection Instance에 대한 정보가 있다면 바로 반환하고 없다면 Plugin 로딩을 진행한다.
	 * @param className
	 * @return
	 */
	final ApiPlugin resolvePlugin(String className)
	{
		// A class that Class.forName cannot find, or any other exception during loading, is logged
		// and gives null.
		Class pluginClass = null;
		ApiPlugin plugin = null;

		try
		{
			pluginClass = Class.forName(className);
			plugin = loadPlugin(className, pluginClass);
		}
		catch(Exception e)
		{
			Logger.exception("ApiLoader", "", e);
		}


		return plugin;
	}

	/**
	 * abstract method
	 * 각 프로젝트 마다 작성해야할 로직!
	 * 호출시 매개변수로 넘어온 String 값을 Class로 변환해준다.
	 */
	public abstract Class findPluginClass(String methodname);

	/**
	 * Calls destroy on every cached plugin, then empties the cache and drops the bridge and
	 * context; setBridge and setApiContext must be called again before this loader serves further
	 * requests.
	 */
	public void release()
	{
		Iterator<Entry<String, ApiPlugin>> pluginIter = plugins.entrySet().iterator();
		while(pluginIter.hasNext())
		{
			Entry<String, ApiPlugin> entry = pluginIter.next();
			ApiPlugin plugin = entry.getValue();

			plugin.destroy();
			plugins.remove(plugin);
		}

		plugins.clear();
		bridge = null;
		apiContext = null;
	}

	public void setApiContext(ApiContext apiContext)
	{
		this.apiContext = apiContext;
	}

	public void setBridge(JsBridge bridge)
	{
		this.bridge = bridge;
	}

	/**
	 * Returns true when the URL was consumed as an API call, even when it ends in an error
	 * callback for an unknown method or bad param, so the WebView does not navigate to it. False
	 * means the prefix or host did not match and the URL is left to other handlers.
	 */
	public final boolean parseUrl(String url)
	{
		boolean isApiUrl = true;
		String scheme = null;
		String host = null;
		String method = null;
		String callbackID = null;
		String paramString = null;
		boolean isInvalid = true;
		JSONObject param = null;

		Logger.info("ApiLoader", "parseUrl() url[" + url + "]");

		if(url.startsWith(this.urlPrefix))
		{
			Uri uri = Uri.parse(url);

			scheme = uri.getScheme();
			host = uri.getHost();

			Logger.debug("ApiLoader", "scheme[" + scheme + "] host[" + host + "]");

			// Compares against the field; the local host holds the parsed host, and a null parsed
			// host makes equals return false.
			if(this.host.equals(host))
			{
				method = uri.getQueryParameter("method");
				callbackID = uri.getQueryParameter("callbackid");
				paramString = uri.getQueryParameter("param");
				// Any '+' of the Base64 text that arrives here as a space is turned back into '+'
				// before decoding.
				if(paramString != null)
					paramString = paramString.replaceAll("\\s", "+");

				Logger.debug("ApiLoader", "method[" + method + "] callbackID[" + callbackID + "] param[" + paramString + "]");

				// 호출 메소드 유무 확인, 없다면 callbackError 호출 하고 종료
				Class pluginClass = findPluginClass(method);
				// findPluginClass maps the method name to a class; method is null when the query
				// has no method parameter, and the subclass decides what that yields.
				if(pluginClass == null)
				{
					Logger.debug("ApiLoader", "no such method");

					CallResult returnVal = new CallResult(CallResult.ERROR_NOMETHOD);

					bridge.evaluateJs("try{BaseHandler.callbackError('" + escapeJsString(callbackID) + "', " + returnVal.toString() + ");}catch(err){}");
				}
				else
				{
					Logger.debug("ApiLoader", "method[" + method + "]");

					{
						try
						{
							// Any exception from the decode or the JSON parse marks the call
							// invalid and answers with ERROR_PARAM (-1).
							paramString = Base64Util.decode(paramString);

							Logger.debug("ApiLoader", "paramString[" + paramString + "]");

							param = new JSONObject(paramString);
							isInvalid = false;
						}
						catch(Exception e)
						{
							Logger.exception("ApiLoader", "", e);

							isInvalid = true;
						}

						if(isInvalid)
						{
							Logger.debug("ApiLoader", "is invalid param");

							CallResult returnVal = new CallResult(CallResult.ERROR_PARAM);

							bridge.evaluateJs("try{BaseHandler.callbackError('" + escapeJsString(callbackID) + "', " + returnVal.toString() + ");}catch(err){}");
						}
						else
						{
							// The resolved class name, not the method name, becomes the cache key,
							// so several methods mapped to one class share a single plugin
							// instance.
							this.callAsync(method, pluginClass.getName(), callbackID, param);
						}
					}
				}
			}
			else
			{
				isApiUrl = false;
			}
		}
		else
		{
			Logger.info("ApiLoader", "unknown scheme");

			isApiUrl = false;
		}

		return isApiUrl;
	}
}
