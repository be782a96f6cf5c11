/*
 * Opens a map page via JsBridge.openMap with a title, a URL made absolute against the configured
 * server, and the "extData" object as arguments. Missing or empty values get an error result.
 */
package com.ixdedor.worldcup.bridge.action;

import android.text.TextUtils;

import com.ixdedor.worldcup.web.JsBridge;
import com.ixdedor.worldcup.bridge.core.ApiPlugin;
import com.ixdedor.worldcup.bridge.core.CallResult;
import com.ixdedor.worldcup.global.AppConfig;
import com.ixdedor.worldcup.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class ShowMapAction extends ApiPlugin 
{
    @Override
    public void execute(String a_action, String a_callback, JSONObject a_params) 
    {
        final String TAG = "ShowMap";
        Logger.d(TAG, "Method is [" + a_action + "]");
        
        // pluginName setting
        pluginName = a_callback;
        
        // Parse arguments
        String title = null;
        String url = null;
        JSONObject arguments = null;
        try 
        {
            title = a_params.getString("title");
            url = a_params.getString("url");
            // The "extData" key is read into the local named arguments and passed unchanged to
            // openMap as a JSONObject rather than as text.
            arguments = a_params.getJSONObject("extData");
        } 
        catch (JSONException je) 
        {
        }
        
        Logger.i(TAG, "title[" + title + "] url[" + url + "] extData[" + arguments + "]");

        if(TextUtils.isEmpty(title) || TextUtils.isEmpty(url) || arguments == null)
        {
            callbackError(pluginName, new CallResult(-1));
            return;
        }
        
        // A relative URL such as "map/view" is prefixed with AppConfig.getServerUrl() exactly as
        // written, with no slash added.
        if(!url.startsWith("http://") && !url.startsWith("https://"))
        {
            url = AppConfig.getServerUrl() + url;
        }
        
        JsBridge jsBridge = (JsBridge)getApiContext();
        jsBridge.openMap(title, url, arguments);
        
        callbackSuccess(pluginName, new CallResult(0));
    }
}
