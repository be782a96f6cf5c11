/*
 * Passes two strings, "alertTourPrd" and "alertCommPrd", to JsBridge.showNotiPopup along with this
 * plugin instance. showPopup is a separate entry point that asks the bridge to reinitialise its
 * WebView.
 */
package com.ixdedor.worldcup.bridge.action;

import android.text.TextUtils;

import com.ixdedor.worldcup.web.JsBridge;
import com.ixdedor.worldcup.bridge.core.ApiPlugin;
import com.ixdedor.worldcup.bridge.core.CallResult;
import com.ixdedor.worldcup.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class ShowNotiPopupAction extends ApiPlugin 
{
    @Override
    public void execute(String a_action, String a_callback, JSONObject a_params) 
    {
        final String TAG = "ShowNotiPopup";
        Logger.d(TAG, "Method is [" + a_action + "]");
        
        // pluginName setting
        pluginName = a_callback;
        
        // Parse arguments
        String alertTourPrd = null;
        String alertCommPrd = null;
        try 
        {
            alertTourPrd = a_params.getString("alertTourPrd");
            alertCommPrd = a_params.getString("alertCommPrd");
        } 
        catch (JSONException je) 
        {
        }
        
        Logger.i(TAG, "alertTourPrd[" + alertTourPrd + "] alertCommPrd[" + alertCommPrd + "]");

        // Both strings must be non-empty; otherwise the error result goes to the callback and the
        // bridge is not called.
        if(TextUtils.isEmpty(alertTourPrd) || TextUtils.isEmpty(alertCommPrd)) {
            callbackError(pluginName, new CallResult(-1));
            return;
        }
        
        JsBridge jsBridge = (JsBridge)getApiContext();
        // On this path execute sends no callback of its own; any reply depends on what the bridge
        // does with the plugin instance passed here.
        jsBridge.showNotiPopup(this, alertTourPrd, alertCommPrd);
    }
    
    public void showPopup()
    {
        JsBridge jsBridge = (JsBridge)getApiContext();
        jsBridge.initWebView();
    }
}
