/*
 * Binds rows of a station search cursor, showing each station's line icon and its name as "name_ch
 * (name)". The line code from the row is resolved through the fragment's dbHandler before the icon
 * lookup. getView moves the cursor to the requested position itself, then reuses or inflates a row
 * view and binds it.
 */
package com.ixdedor.worldcup.activity.subway;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdedor.worldcup.R;
import com.ixdedor.worldcup.global.IconResources;
import com.ixdedor.worldcup.subway.LineInfo;
import com.ixdedor.worldcup.util.Logger;

class StationSearchAdapter extends CursorAdapter {

	final SearchByStationFragment fragment;

	public StationSearchAdapter(SearchByStationFragment f, Context context,
			Cursor c) {
		// The third argument is the support CursorAdapter's autoRequery flag.
		super(context, c, true);

		fragment = f;
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		return LayoutInflater.from(context).inflate(
				R.layout.item_search_list, null);
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		cursor.getPosition();
		String stationNameEng = null;
		String stationNameHan = null;
		String lineCode = null;

		// If a column read throws, the exception is logged and the later values stay null; a null
		// name appears as the text "null" in the label.
		try {
			stationNameEng = cursor.getString(cursor.getColumnIndex("name"));
			stationNameHan = cursor
					.getString(cursor.getColumnIndex("name_ch"));
			lineCode = cursor.getString(cursor.getColumnIndex("lineCode"));
		} catch (Exception e) {
			Logger.logException("SearchByStationFragment", e);
		}

		LineInfo lineInfo = fragment.dbHandler.getLineByCode(lineCode);

		ImageView lineImage = (ImageView) view.findViewById(R.id.lineImage);
		// The icon is keyed by the code on the LineInfo from dbHandler, not by the raw cursor
		// value.
		lineImage.setImageResource(IconResources.subwayIconLines.get(lineInfo.getLineCode()));

		TextView stationNameText = (TextView) view
				.findViewById(R.id.stationNameText);
		stationNameText.setText(stationNameHan + " (" + stationNameEng + ")");
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Cursor c = getCursor();
		// bindView reads the cursor's current row, so it must be positioned before binding.
		c.moveToPosition(position);

		View v;
		if (convertView == null) {
			v = newView(mContext, c, parent);
		} else {
			v = convertView;
		}

		bindView(v, mContext, c);

		return v;
	}

}
