/*
 * Turns ScheduleRow items into timetable list rows, each showing up to two departures. The hour
 * and AM/PM label appear only on the first row of each hour group. A divider line sits above every
 * group except the first, and the minute backgrounds alternate by position.
 */
package com.ixdedor.worldcup.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdedor.worldcup.R;

import java.util.List;

class ScheduleAdapter extends ArrayAdapter<ScheduleRow> {
	final SubwayTimeActivity activity;
	
	public ScheduleAdapter(SubwayTimeActivity activity, Context context, List<ScheduleRow> rows) {
		super(context, 0, rows);
		this.activity = activity;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Recycled views are reused as they are, so every view below is set on every call to
			// clear values left from another row.
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_time, null);
		}
		
		ScheduleRow row = getItem(position);
		// Grouping compares each row only with the one before it, so the list must be ordered by
		// hour for the groups to stay together.
		ScheduleRow prevRow = (position > 0) ? getItem(position - 1) : null;
		
		View line = convertView.findViewById(R.id.line);
		TextView hourText = (TextView) convertView.findViewById(R.id.hourText);
		TextView ampmText = (TextView) convertView.findViewById(R.id.ampmText);
		LinearLayout minuteTextLayout = (LinearLayout) convertView.findViewById(R.id.minuteTextLayout);
		TextView minuteText1 = (TextView) convertView.findViewById(R.id.minuteText1);
		TextView minuteText2 = (TextView) convertView.findViewById(R.id.minuteText2);
	
		if (prevRow == null) {
			line.setVisibility(View.GONE);
			hourText.setText(String.format("%02d", row.hour));
			ampmText.setText(row.am ? activity.getString(R.string.subway_time_table_am) : activity.getString(R.string.subway_time_table_pm));
		} else {
			// Example: rows 7 AM, 7 AM, 8 AM give "07" with no line, then a blank hour, then "08"
			// with the line visible.
			if ((prevRow.hour == row.hour) && (prevRow.am == row.am)) {
				line.setVisibility(View.GONE);
				hourText.setText("");
				ampmText.setText("");
			} else {
				line.setVisibility(View.VISIBLE);
				hourText.setText(String.format("%02d", row.hour));
				ampmText.setText(row.am ? activity.getString(R.string.subway_time_table_am) : activity.getString(R.string.subway_time_table_pm));
			}
		}
		
		// Even positions use bg2 and odd positions use bg3, giving striped rows.
		if ((position % 2) == 0) {
			minuteTextLayout.setBackgroundColor(activity.getResources().getColor(R.color.subway_time_list_item_bg2));
		} else {
			minuteTextLayout.setBackgroundColor(activity.getResources().getColor(R.color.subway_time_list_item_bg3));
		}
		minuteText1.setText(activity.getResources().getString(R.string.subway_time_table_destination, row.minute1, row.destination1));
		// A minute2 of -1, the ScheduleRow default, means there is no second departure, so its
		// text is blanked.
		if (row.minute2 == -1) {
			minuteText2.setText("");
		} else {
			minuteText2.setText(activity.getResources().getString(R.string.subway_time_table_destination, row.minute2, row.destination2));
		}
		return convertView;
	}
}
