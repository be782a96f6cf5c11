package com.ixdedor.worldcup.activity.subway;

import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.ixdedor.worldcup.util.Logger;

/**
 * Searches as the user types in the start field. Emptying the field clears the chosen start
 * station and hides the results.
 */
class StartStationTextWatcher implements TextWatcher {

	private String lastText;

	final SearchByStationFragment fragment;

	StartStationTextWatcher(SearchByStationFragment f) {
		super();

		fragment = f;
		lastText = "";
	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		Logger.log("SearchByStationFragment",
				"startTextWatcher.onTextChanged()");

		// One change after searchEnabled was set false is ignored and re-arms the watcher.
		// lastText is not updated on that change.
		if (fragment.searchEnabled == false) {
			fragment.searchEnabled = true;
		} else {
			// Only an emptied field, as with the clear button's setText("") or the last backspace,
			// drops the station; any other change searches the remaining text.
			if (s.length() != 0) {
				// Repeats of the last seen text start no new search.
				if (TextUtils.isEmpty(s) == false && lastText.equals(s.toString()) == false) {
					// 이전과 텍스트가 달라졌을 때만 검색
					fragment.searchMode = 0;

					fragment.handler.removeMessages(0);

					Message m = new Message();
					m.what = 0;
					m.obj = "" + s;

					fragment.handler.sendMessageDelayed(m, 50); // 검색 지연
				}

				fragment.setStartDeleteVisible(true);
			} else {
				// 글자가 삭제됨
				fragment.startStation = null;

				fragment.hideAllResults();

				fragment.setStartDeleteVisible(false);
			}

			lastText = "" + s;
		}
	}

}
