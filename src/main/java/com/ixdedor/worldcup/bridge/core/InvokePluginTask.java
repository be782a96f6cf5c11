/*
 * Runs on a thread started by ApiLoader.callAsync for a class already in the plugin cache. It
 * fetches the cached instance and calls its execute, so plugin code runs off the UI thread.
 */
package com.ixdedor.worldcup.bridge.core;

import org.json.JSONObject;

class InvokePluginTask implements Runnable{

    final ApiLoader apiLoader;
    private final String className;
    private final String methodName;
    private final String callbackId;
    private final JSONObject params;

    /**
     * Takes methodName before className, the reverse of LoadPluginTask.
     */
    InvokePluginTask(ApiLoader apiLoader,final String methodName, final String className, final String callbackId, final JSONObject params) {
        this.apiLoader = apiLoader;
        this.className = className;
        this.methodName = methodName;
        this.callbackId = callbackId;
        this.params = params;
    }

    @Override
    public void run() {
        ApiPlugin plugin = this.apiLoader.resolvePlugin(this.className);
        plugin.execute(this.methodName, this.callbackId, this.params);

    }
}
