/*
 * Persists or clears the remembered login for the web page: execute reads autoLogin, userId and
 * token from the call parameters, writes them into AppPreferences and reports success to the named
 * callback.
 */
package com.ixdedor.worldcup.bridge.action;

import com.ixdedor.worldcup.bridge.core.ApiPlugin;
import com.ixdedor.worldcup.bridge.core.CallResult;
import com.ixdedor.worldcup.global.AppPreferences;
import com.ixdedor.worldcup.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class SetAutoLoginAction extends ApiPlugin 
{
    @Override
    public void execute(String a_action, String a_callback, JSONObject a_params) 
    {
        final String TAG = "SetAutoLogin";
        Logger.d(TAG, "Method is [" + a_action + "]");
        
        // pluginName setting
        pluginName = a_callback;
        
        // Parse arguments
        boolean autoLogin = false;
        String userId = null;
        String token = null;
        // All three keys are read in one try block, so a missing or mistyped key stops parsing at
        // that point. If "autoLogin" is absent, userId and token stay null and autoLogin stays
        // false, which sends the call down the clearing branch.
        try 
        {
            
            autoLogin = a_params.getBoolean("autoLogin");
            userId = a_params.getString("userId");
            token = a_params.getString("token");
            
        } 
        catch (JSONException je) 
        {
        }
        
        // The token itself is never written to the log
        Logger.i(TAG, "autoLogin[" + autoLogin + "] url[" + userId + "] url[" + (token == null ? null : "****") + "]");
        
        AppPreferences appPref = AppPreferences.getInstance(getContext());
        if(autoLogin)
        {
            appPref.putBoolean("autoLogin", autoLogin);
            appPref.putString("autoLogin.userId", userId);
            appPref.putString("autoLogin.token", token);
        }
        else
        {
            // With autoLogin false, the stored user id and token are overwritten with null, so a
            // later read finds no saved credentials.
            appPref.putBoolean("autoLogin", autoLogin);
            appPref.putString("autoLogin.userId", null);
            appPref.putString("autoLogin.token", null);
        }
        
        callbackSuccess(pluginName, new CallResult(0));
    }
}
