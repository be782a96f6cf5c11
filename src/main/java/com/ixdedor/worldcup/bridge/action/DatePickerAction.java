/*
 * Opens a native date picker through the hosting JsBridge, starting from the date in the request
 * or from today. The answer comes later: JsBridge calls onDateSelected or cancel on this same
 * instance, and both reply to the callback name saved in pluginName. Dates travel in both
 * directions as yyyy.MM.dd strings.
 */
package com.ixdedor.worldcup.bridge.action;

import android.text.TextUtils;

import com.ixdedor.worldcup.web.JsBridge;
import com.ixdedor.worldcup.bridge.core.ApiPlugin;
import com.ixdedor.worldcup.bridge.core.CallResult;
import com.ixdedor.worldcup.util.Logger;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Bridge API - datePicker
 * <p>날짜 선택기를 표시한다.</p>
 */
public class DatePickerAction extends ApiPlugin {

	@Override
	public void execute(String actionName, String callbackName, JSONObject data) {
		Logger.log("DatePicker", "Method is [" + actionName + "]");

		pluginName = callbackName;

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd", Locale.KOREA);

		// A missing or non-string date leaves strDate null, and the empty check below replaces it
		// with today's date.
		String strDate = null;

		try {
			strDate = data.getString("date");
		} catch (JSONException e) {
			// Exception is not handled.
		}

		if (TextUtils.isEmpty(strDate)) {
			Logger.info("DatePicker", "date is empty");
			strDate = sdf.format(Calendar.getInstance(Locale.KOREA).getTime());
		}

		Calendar c = null;
		try {
			// A string that does not match the pattern, such as "2018-06-14", makes parse throw; c
			// then stays null and the call ends with -1.
			Date date = sdf.parse(strDate);
			c = Calendar.getInstance();
			c.setTime(date);
		} catch (Exception e) {
			Logger.log("DatePicker", "", e);
		}

		if (c == null) {
			callbackError(callbackName, new CallResult(-1));
		} else {
			JsBridge bridge = (JsBridge) getApiContext();
			Logger.info("DatePicker", bridge + "    " + getApiContext());
			// A clone is handed over, so the picker works on its own copy of the date.
			bridge.showDatePicker(this, (Calendar) c.clone());
		}
	}

	/**
	 * Called with the user's choice and formats it back to yyyy.MM.dd under selectedDate; a null
	 * calendar produces no reply at all.
	 */
	public void onDateSelected(Calendar c) {
		if (c != null) {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd", Locale.KOREA);

			String result = sdf.format(c.getTime());
			CallResult callResult = new CallResult(0);
			callResult.put("selectedDate", result);
			callbackSuccess(pluginName, callResult);
		}
	}

	/**
	 * Reports that the picker was dismissed, using code -4 and the saved callback name.
	 */
	public void cancel() {
		CallResult callResult = new CallResult(-4);
		callbackError(pluginName, callResult);
	}

}
