/*
 * Result sent to the page as a JSON object literal; toString writes the resultCode key into the
 * data each time, so new CallResult(CallResult.ERROR_PARAM).toString() gives {"resultCode":-1}.
 */
package com.ixdedor.worldcup.bridge.core;

import com.ixdedor.worldcup.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public final class CallResult {
    private int resultCode;
    private JSONObject data;

    public static final int ERROR_NOMETHOD = -2;
    public static final int ERROR_PARAM = -1;

    public CallResult(int resultCode) {
        this.resultCode = resultCode;
        data = new JSONObject();
    }

    /**
     * A JSONException from put, such as one for a non-finite number, is logged and the key is
     * skipped.
     */
    public void put(String key, Object value) {
        try {
            data.put(key, value);
        } catch (JSONException e) {
            Logger.exception("ReturnType", "", e);
        }
    }

    @Override
    public String toString()
    {
        put("resultCode", this.resultCode);

        return this.data.toString();
    }
}
