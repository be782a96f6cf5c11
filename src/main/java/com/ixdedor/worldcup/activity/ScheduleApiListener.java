/*
 * Handles the holiday-check reply for SubwayTimeActivity. onStart turns the loading view on, and
 * every result turns it off. Only a successful reply with holidayYn "Y" sets the holiday day type;
 * every other outcome resets it with initDayType. Each path then ends by calling
 * activity.onRequestFailed().
 */
package com.ixdedor.worldcup.activity;

import android.text.TextUtils;

import com.ixdedor.worldcup.contentupdate.ResponseParser;
import com.ixdedor.worldcup.contentupdate.ResultListener;
import com.ixdedor.worldcup.json.JsonUtils;
import com.ixdedor.worldcup.subway.DayType;

import org.json.JSONObject;

class ScheduleApiListener implements ResultListener {
	final SubwayTimeActivity activity;
	
	ScheduleApiListener(SubwayTimeActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onStart() {
		activity.setLoading(true);
	}

	@Override
	public void onError(int status) {
		activity.setLoading(false);
		activity.initDayType();
		activity.onRequestFailed();
	}

	@Override
	public void onSuccess(String value) {
		activity.setLoading(false);
		if (TextUtils.isEmpty(value) == true) {
			activity.initDayType();
			activity.onRequestFailed();
		} else {
			ResponseParser parser = new ResponseParser(value);
			if (parser.isSuccess() == true) {
				JSONObject message = parser.getMessage();
				String holidayYn = JsonUtils.getString("holidayYn", null, message);
				if ("Y".equals(holidayYn) == true) {
					// Fix holiday type
					activity.selectedDayType = DayType.holiday;
				} else {
					activity.initDayType();
				}
				activity.onRequestFailed();
			} else {
				activity.initDayType();
				activity.onRequestFailed();
			}
		}
	}
}
