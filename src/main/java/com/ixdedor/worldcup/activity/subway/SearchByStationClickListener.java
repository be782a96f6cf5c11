/*
 * Handles the clear, magnifier and bottom search buttons of the station search form. Clear buttons
 * empty a field, and that text change reaches the field's TextWatcher. Magnifier buttons send
 * handler message 0 carrying the keyword after 50 ms, with searchMode 0 for the start field and 1
 * for the destination field. The bottom button checks the input and passes both stations to the
 * result fragment.
 */
package com.ixdedor.worldcup.activity.subway;

import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.ixdedor.worldcup.R;
import com.ixdedor.worldcup.activity.BaseActivity;
import com.ixdedor.worldcup.activity.TransportActivity;

class SearchByStationClickListener implements View.OnClickListener {

	final SearchByStationFragment fragment;

	SearchByStationClickListener(SearchByStationFragment f) {
		super();

		fragment = f;
	}

	@Override
	public void onClick(View v) {
		String keyword;

		switch (v.getId()) {
		case R.id.startStationDeleteButton: // 출발역 X 버튼
			// Emptying the field makes StartStationTextWatcher, when searchEnabled is set, drop
			// startStation and hide all results.
			fragment.startStationEdit.setText("");
			
			break;

		case R.id.startStationSearchButton: // 출발역 돋보기
			((TransportActivity) fragment.getActivity()).hideKeyboard();
			
			keyword = fragment.startStationEdit.getText().toString();

			if (TextUtils.isEmpty(keyword) == true) {
				BaseActivity.showErrorFromResources(fragment.getActivity(),
						R.string.popup_title,
						R.string.popup_message_subway_insert_start_station, false);
			} else {
				// With searchEnabled false, the next onTextChanged of either watcher only sets it
				// back to true and performs no search or clearing.
				fragment.searchEnabled = false;
				fragment.searchMode = 0;

				// Dropping any pending message 0 leaves only the latest keyword to run; for
				// example two taps 20 ms apart produce a single search, 50 ms after the second.
				fragment.handler.removeMessages(0);

				Message m = new Message();
				m.what = 0;
				m.obj = keyword;

				fragment.handler.sendMessageDelayed(m, 50); // 검색 지연
			}
			break;

		case R.id.destStationDeleteButton: // 도착역 X 버튼
			// Emptying the field makes DestStationTextWatcher drop destStation and hide all
			// results.
			fragment.destStationEdit.setText("");
			
			break;

		case R.id.destStationSearchButton: // 도착역 돋보기
			((TransportActivity) fragment.getActivity()).hideKeyboard();
			
			keyword = fragment.destStationEdit.getText().toString();

			if (TextUtils.isEmpty(keyword) == true) {
				BaseActivity.showErrorFromResources(fragment.getActivity(),
						R.string.popup_title,
						R.string.popup_message_subway_insert_dest_station, false);
			} else {
				fragment.searchEnabled = false;
				// Mode 1 marks the result as a destination lookup, matching what
				// DestStationTextWatcher sets.
				fragment.searchMode = 1;

				fragment.handler.removeMessages(0);

				Message m = new Message();
				m.what = 0;
				m.obj = keyword;

				fragment.handler.sendMessageDelayed(m, 50); // 검색 지연
			}

			break;

		case R.id.searchButton: // 하단 검색 버튼
			((TransportActivity) fragment.getActivity()).hideKeyboard();
			
			// Routing only starts when isInputValid passes; otherwise nothing else happens here.
			if (fragment.isInputValid() == true) {
				fragment.showFragmentOnly();
				fragment.resultFragment.showPath(fragment.startStation, fragment.destStation);
			}

			break;
		}
	}

}
