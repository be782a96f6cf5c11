/*
 * Passes a screen identifier from the page to JsBridge.setScreenId, replying with an error result
 * when it is missing or empty and a success result otherwise.
 */
package com.ixdedor.worldcup.bridge.action;

import android.text.TextUtils;

import com.ixdedor.worldcup.web.JsBridge;
import com.ixdedor.worldcup.bridge.core.ApiPlugin;
import com.ixdedor.worldcup.bridge.core.CallResult;
import com.ixdedor.worldcup.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class SetScreenIdAction extends ApiPlugin 
{
    @Override
    public void execute(String a_action, String a_callback, JSONObject a_params) 
    {
        final String TAG = "SetScreenId";
        Logger.d(TAG, "Method is [" + a_action + "]");
        
        // pluginName setting
        pluginName = a_callback;
        
        // Parse arguments
        String screenId = null;
        try 
        {
            screenId = a_params.getString("screenId");
        } 
        catch (JSONException je) 
        {
        }
        
        Logger.i(TAG, "screenId[" + screenId + "]");

        // TextUtils.isEmpty rejects both a null left by a failed getString and an empty string, so
        // neither reaches the bridge. pluginName is already set, so the error still goes to the
        // caller's callback.
        if(TextUtils.isEmpty(screenId)) {
            callbackError(pluginName, new CallResult(-1));
            return;
        }
        
        JsBridge jsBridge = (JsBridge)getApiContext();
        jsBridge.setScreenId(screenId);
        
        callbackSuccess(pluginName, new CallResult(0));
    }
}
