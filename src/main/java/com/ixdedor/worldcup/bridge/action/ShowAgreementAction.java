/*
 * Opens an agreement page through JsBridge.openAgreement from a title and URL sent by the page,
 * first turning a relative URL into an absolute one on the configured server.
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

public class ShowAgreementAction extends ApiPlugin 
{
    @Override
    public void execute(String a_action, String a_callback, JSONObject a_params) 
    {
        final String TAG = "ShowAgreement";
        Logger.d(TAG, "Method is [" + a_action + "]");
        
        // pluginName setting
        pluginName = a_callback;
        
        // Parse arguments
        String title = null;
        String url = null;
        try 
        {
            title = a_params.getString("title");
            url = a_params.getString("url");
        } 
        catch (JSONException je) 
        {
        }
        
        Logger.i(TAG, "title[" + title + "] url[" + url + "]");
        
        // Both values must be non-empty. A missing "title" also leaves url null, because parsing
        // stops at the first failing key.
        if(TextUtils.isEmpty(title) || TextUtils.isEmpty(url))
        {
            callbackError(pluginName, new CallResult(-1));
            return;
        }
        
        if(!url.startsWith("http://") && !url.startsWith("https://"))
        {
            url = AppConfig.getServerUrl() + url;
        }
        
        JsBridge jsBridge = (JsBridge)getApiContext();
        jsBridge.openAgreement(title, url);
        
        callbackSuccess(pluginName, new CallResult(0));
    }
}
