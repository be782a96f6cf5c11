/*
 * Worker-thread task that callAsync starts right after it has loaded a new plugin class.
 * resolvePlugin finds that instance in the cache, and execute then runs on this thread.
 */
package com.ixdedor.worldcup.bridge.core;

import org.json.JSONObject;

class LoadPluginTask implements Runnable{


	final ApiLoader apiLoader;
	private final String className;
	private final String methodName;
	private final String callbackId;
	private final JSONObject params;

	/**
	 * Takes className before methodName, matching the call in callAsync.
	 */
	LoadPluginTask(ApiLoader apiLoader,final String className, final String methodName, final String callbackId, final JSONObject params) {
		this.apiLoader = apiLoader;
		this.className = className;
		this.methodName = methodName;
		this.callbackId = callbackId;
		this.params = params;
	}

	@Override
	public void run() {
		ApiPlugin plugin = this.apiLoader.resolvePlugin(this.className);
		plugin.execute(methodName, callbackId, params);
	}
}
