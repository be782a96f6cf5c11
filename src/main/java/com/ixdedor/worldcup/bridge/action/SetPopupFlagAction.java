/*
 * Records whether the service guide or the notice popup should be suppressed, based on a "type"
 * and "hasFlag" pair from the page, then closes the current activity through JsBridge. The guide
 * is stored as a boolean preference and the notice as a date string.
 */
package com.ixdedor.worldcup.bridge.action;

import android.text.TextUtils;

import com.ixdedor.worldcup.web.JsBridge;
import com.ixdedor.worldcup.bridge.core.ApiPlugin;
import com.ixdedor.worldcup.bridge.core.CallResult;
import com.ixdedor.worldcup.global.AppPreferences;
import com.ixdedor.worldcup.util.Logger;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class SetPopupFlagAction extends ApiPlugin 
{
    @Override
    public void execute(String a_action, String a_callback, JSONObject a_params) 
    {
        final String TAG = "SetPopupFlag";
        Logger.d(TAG, "Method is [" + a_action + "]");
        
        // pluginName setting
        pluginName = a_callback;
        
        // Parse arguments
        String type = null;
        boolean hasFlag = false;
        try 
        {
            type = a_params.getString("type");
            hasFlag = a_params.getBoolean("hasFlag");
        } 
        catch (JSONException je) 
        {
        }
        
        Logger.i(TAG, "type[" + type + "] hasFlag[" + hasFlag + "]");
        
        // "serviceGuide" is matched case-insensitively but "noticePopup" only exactly, so
        // "ServiceGuide" is accepted while "NoticePopup" gets the error callback.
        if(TextUtils.isEmpty(type) || (!"serviceGuide".equalsIgnoreCase(type) && !"noticePopup".equals(type)))
        {
            callbackError(pluginName, new CallResult(-1));
            return;
        }
        
        AppPreferences pref = AppPreferences.getInstance(getContext());
        if("serviceGuide".equalsIgnoreCase(type))
        {
            // hasFlag is inverted into the preference: true stores showServiceGuid=false.
            if(hasFlag)
            {
                pref.putBoolean("showServiceGuid", false);
            }
            else
            {
                pref.putBoolean("showServiceGuid", true);
            }
        }
        else
        {
            // For the notice popup, hasFlag true stores tomorrow's date as an eight-digit yyyyMMdd
            // string. Calendar.add moves today forward one day and rolls over month and year ends.
            // hasFlag false clears the stored date.
            if(hasFlag)
            {
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd", Locale.KOREA);
                Calendar nextDate = Calendar.getInstance(Locale.KOREA);
                
                nextDate.add(Calendar.DATE, 1);
                
                pref.putString("showNoticePopup", dateFormat.format(nextDate.getTime()));
            }
            else
            {
                pref.putString("showNoticePopup", null);
            }
        }

        // The accepted path ends by closing the activity rather than by calling callbackSuccess.
        JsBridge jsBridge = (JsBridge)getApiContext();
        jsBridge.closeActivity();
    }
}
