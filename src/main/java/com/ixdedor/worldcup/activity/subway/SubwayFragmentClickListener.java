/*
 * Handles the subway screen's buttons: the map button opens SubwayMapActivity, and the two tab
 * buttons call switchSearchType only when the tapped tab is not already current.
 */
package com.ixdedor.worldcup.activity.subway;

import android.content.Intent;
import android.view.View;

import com.ixdedor.worldcup.R;
import com.ixdedor.worldcup.activity.SubwayMapActivity;
import com.ixdedor.worldcup.util.Logger;

class SubwayFragmentClickListener implements View.OnClickListener {

	final SubwayFragment fragment;

	SubwayFragmentClickListener(SubwayFragment f) {
		super();

		fragment = f;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.showSubwayMapButtonLayout:
			Intent intent = new Intent(fragment.getActivity(), SubwayMapActivity.class);
			fragment.startActivity(intent);
			
			break;
			
		case R.id.byStationButton: // 역명검색 탭
			Logger.log("SubwayFragment", "byStationButton");

			// switchSearchType always flips, so without this check tapping the active station tab
			// would switch to the line tab.
			if (fragment.searchType != 0)
				fragment.switchSearchType();

			break;

		case R.id.byLineButton: // 노선 검색 탭
			Logger.log("SubwayFragment", "byLineButton");
			
			// Likewise, tapping the active line tab must not call switchSearchType, which would
			// flip it back to the station tab.
			if (fragment.searchType != 1)
				fragment.switchSearchType();

			break;
		}
	}
	
}
