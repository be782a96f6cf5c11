/*
 * Asks JsBridge to open a page described by a title, a status string and an "outParam" JSON
 * object, all taken from the call parameters, and reports success once the bridge call returns.
 */
package com.ixdedor.worldcup.bridge.action;

import android.text.TextUtils;

import com.ixdedor.worldcup.web.JsBridge;
import com.ixdedor.worldcup.bridge.core.ApiPlugin;
import com.ixdedor.worldcup.bridge.core.CallResult;
import com.ixdedor.worldcup.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class SetUpmpStatusAction extends ApiPlugin 
{
    @Override
    public void execute(String a_action, String a_callback, JSONObject a_params) 
    {
        final String TAG = "SetUpmpStatus";
        Logger.d(TAG, "Method is [" + a_action + "]");
        
        // pluginName setting
        pluginName = a_callback;
        
        // Parse arguments
        String title = null;
        String status = null;
        JSONObject outParam = null;
        // The keys are read in order, so a missing "title" aborts parsing before status and
        // outParam are read, and the request is then rejected below.
        try 
        {
            title = a_params.getString("title");
            status = a_params.getString("status");
            outParam = a_params.getJSONObject("outParam");
        } 
        catch (JSONException je) 
        {
        }
        
        Logger.i(TAG, "title[" + title + "] status[" + status + "] outParam[" + outParam + "]");

        // title is not checked for emptiness, so an empty title string still reaches openPage.
        if(TextUtils.isEmpty(status) || outParam == null) {
            callbackError(pluginName, new CallResult(-1));
            return;
        }
        
        JsBridge jsBridge = (JsBridge)getApiContext();
        
        jsBridge.openPage(title, status, outParam);
        
        callbackSuccess(pluginName, new CallResult(0));
    }
}
