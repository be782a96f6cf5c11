/*
 * Records the page's login state in the shared LoginSession singleton from the "isLoggedIn"
 * parameter, then reports success to the callback on every path.
 */
package com.ixdedor.worldcup.bridge.action;

import com.ixdedor.worldcup.bridge.core.ApiPlugin;
import com.ixdedor.worldcup.bridge.core.CallResult;
import com.ixdedor.worldcup.util.Logger;
import com.ixdedor.worldcup.util.LoginSession;

import org.json.JSONException;
import org.json.JSONObject;

public class SetLoginAction extends ApiPlugin 
{
    @Override
    public void execute(String a_action, String a_callback, JSONObject a_params) 
    {
        final String TAG = "SetLogin";
        Logger.d(TAG, "Method is [" + a_action + "]");
        
        // pluginName setting
        pluginName = a_callback;
        
        // Parse arguments
        boolean isLoggedIn = false;
        // A missing or non-boolean "isLoggedIn" is swallowed here and leaves the value false, so a
        // malformed call logs the session out rather than failing.
        try 
        {
            
            isLoggedIn = a_params.getBoolean("isLoggedIn");
            
        } 
        catch (JSONException je) 
        {
        }
        
        Logger.i(TAG, "isLoggedIn[" + isLoggedIn + "]");
        if(isLoggedIn)
        {
            LoginSession.getInstance().setLoggedIn(true);
        }
        else
        {
            LoginSession.getInstance().setLoggedIn(false);
        }
        
        callbackSuccess(pluginName, new CallResult(0));
    }
}
