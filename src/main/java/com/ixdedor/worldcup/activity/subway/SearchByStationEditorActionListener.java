/*
 * Lets the keyboard's search action on either station field do the same thing as that field's
 * magnifier button: hide the keyboard, check for an empty keyword, then post a delayed search
 * message tagged with the start (0) or destination (1) mode.
 */
package com.ixdedor.worldcup.activity.subway;

import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.ixdedor.worldcup.R;
import com.ixdedor.worldcup.activity.BaseActivity;
import com.ixdedor.worldcup.activity.TransportActivity;
import com.ixdedor.worldcup.util.Logger;

class SearchByStationEditorActionListener implements TextView.OnEditorActionListener {

	final SearchByStationFragment fragment;

	SearchByStationEditorActionListener(SearchByStationFragment f) {
		super();

		fragment = f;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		Logger.log("SearchByStationFragment", "onEditorAction!!!");

		// Returns true only for the search action on one of the two station fields, consuming it;
		// any other action or view returns false so default handling runs.
		boolean result = false;

		if (actionId == EditorInfo.IME_ACTION_SEARCH) {
			Logger.log("SearchByStationFragment", "search event");
			((TransportActivity) fragment.getActivity()).hideKeyboard();

			// 돋보기로 검색과 동일
			String keyword;

			switch (v.getId()) {
			case R.id.startStationEditText: // 출발역 검색
				keyword = fragment.startStationEdit.getText().toString();

				// An empty keyword shows an error popup but the action still counts as handled.
				if (TextUtils.isEmpty(keyword) == true) {
					BaseActivity.showErrorFromResources(fragment.getActivity(),
							R.string.popup_title,
							R.string.popup_message_subway_insert_start_station, false);
				} else {
					// searchEnabled false makes the next text change only re-enable searching
					// instead of starting a search or clearing a station.
					fragment.searchEnabled = false;
					fragment.searchMode = 0;

					// Removing pending message 0 first means a quick second request replaces the
					// first rather than adding a second search.
					fragment.handler.removeMessages(0);

					Message m = new Message();
					m.what = 0;
					m.obj = keyword;

					fragment.handler.sendMessageDelayed(m, 50); // 검색 지연
				}

				result = true;

				break;

			case R.id.destStationEditText: // 도착역 검색
				keyword = fragment.destStationEdit.getText().toString();

				if (TextUtils.isEmpty(keyword) == true) {
					BaseActivity.showErrorFromResources(fragment.getActivity(),
							R.string.popup_title,
							R.string.popup_message_subway_insert_dest_station, false);
				} else {
					fragment.searchEnabled = false;
					fragment.searchMode = 1;

					fragment.handler.removeMessages(0);

					Message m = new Message();
					m.what = 0;
					m.obj = keyword;

					fragment.handler.sendMessageDelayed(m, 50); // 검색 지연
				}

				// Set whether or not the keyword was empty, so the keyboard does not also process
				// the action.
				result = true;

				break;
			}
		}

		return result;
	}

}
