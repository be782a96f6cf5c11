/*
 * Takes no parameters: it asks JsBridge to show the beacon guide, and the success reply is sent as
 * soon as showBeaconGuide returns.
 */
package com.ixdedor.worldcup.bridge.action;

import com.ixdedor.worldcup.web.JsBridge;
import com.ixdedor.worldcup.bridge.core.ApiPlugin;
import com.ixdedor.worldcup.bridge.core.CallResult;
import com.ixdedor.worldcup.util.Logger;

import org.json.JSONObject;

public class ShowBeaconAction extends ApiPlugin 
{
    @Override
    public void execute(String a_action, String a_callback, JSONObject a_params) 
    {
        final String TAG = "ShowBeacon";
        Logger.d(TAG, "Method is [" + a_action + "]");
        
        // pluginName setting
        pluginName = a_callback;
        
        // Prepare and display BeaconGuide
        JsBridge jsBridge = (JsBridge)getApiContext();
        jsBridge.showBeaconGuide();
        
        callbackSuccess(pluginName, new CallResult(0));
    }
}
