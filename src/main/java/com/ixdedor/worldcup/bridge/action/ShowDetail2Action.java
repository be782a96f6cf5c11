/*
 * Starts Detail2Activity with a title, an absolute URL and extra JSON data, and handles the URL
 * that activity returns. execute launches the activity under request code 1002 and replies success
 * immediately. When the activity finishes, onActivityResult resolves the returned "url" extra
 * against the server URL and hands it to JsBridge.handleCommand.
 */
package com.ixdedor.worldcup.bridge.action;

import android.content.Intent;
import android.text.TextUtils;

import com.ixdedor.worldcup.activity.Detail2Activity;
import com.ixdedor.worldcup.web.JsBridge;
import com.ixdedor.worldcup.bridge.core.ApiPlugin;
import com.ixdedor.worldcup.bridge.core.CallResult;
import com.ixdedor.worldcup.global.AppConfig;
import com.ixdedor.worldcup.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class ShowDetail2Action extends ApiPlugin 
{
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Only request code 1002, the one used in execute, is handled here. resultCode is not
        // consulted, so any returned intent carrying a non-empty "url" is acted on; other codes go
        // to ApiPlugin.
        switch(requestCode)
        {
        case 1002:
            if(data != null)
            {
                String retUrl = data.getStringExtra("url");
                if (!TextUtils.isEmpty(retUrl)) 
                {
                    if(!retUrl.startsWith("http://") && !retUrl.startsWith("https://"))
                    {
                        retUrl = AppConfig.getServerUrl() + retUrl;
                    }
                    
                    JsBridge jsBridge = (JsBridge)getApiContext();
                    jsBridge.handleCommand(retUrl);
                }
            }
            break;
            
        default:
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
    
    @Override
    public void execute(String a_action, String a_callback, JSONObject a_params) 
    {
        final String TAG = "ShowDetail2";
        Logger.d(TAG, "Method is [" + a_action + "]");
        
        // pluginName setting
        pluginName = a_callback;
        
        // Parse arguments
        String title = null;
        String url = null;
        JSONObject extData = null;
        try 
        {
            title = a_params.getString("title");
            url = a_params.getString("url");
            extData = a_params.getJSONObject("extData");
        } 
        catch (JSONException je) 
        {
        }
        
        Logger.i(TAG, "title[" + title + "] url[" + url + "] extData[" + extData + "]");
        
        // extData is required, so a call without an "extData" object is rejected even when title
        // and url are valid.
        if(TextUtils.isEmpty(title) || TextUtils.isEmpty(url) || extData == null)
        {
            callbackError(pluginName, new CallResult(-1));
            return;
        }
        
        if(!url.startsWith("http://") && !url.startsWith("https://"))
        {
            url = AppConfig.getServerUrl() + url;
        }
        
        Intent intent = new Intent(getContext(), Detail2Activity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        // extData is put into the Intent as its JSON string form, so the receiving activity has to
        // parse it back.
        intent.putExtra("extData", extData.toString());
        
        forwardStartActivity(this, intent, 1002);
        
        // Success is reported as soon as the activity is started, before any result comes back
        // through onActivityResult.
        callbackSuccess(pluginName, new CallResult(0));
    }

}
