/*
 * Routes taps on the line-search screen to the fragment. Line rows open a line picker, and station
 * rows open a picker listing the stations of the already chosen line. The search button checks all
 * four selections before asking for a route. The listener reads the fragment's index fields, where
 * -1 means nothing is chosen, and never writes them. The choice types 0, 1, 3 and 4 passed to
 * showChoiceDialog must match the codes that setStationLabel and onChoiceSelected switch on.
 */
package com.ixdedor.worldcup.activity.subway;

import android.view.View;

import com.ixdedor.worldcup.R;
import com.ixdedor.worldcup.activity.BaseActivity;
import com.ixdedor.worldcup.subway.LineInfo;
import com.ixdedor.worldcup.subway.StationInfo;
import com.ixdedor.worldcup.util.Logger;

class SearchByLineClickListener implements View.OnClickListener {
    final SearchByLineFragment fragment;

    SearchByLineClickListener(SearchByLineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.startLineLayout:
                // The current index preselects the list item; -1 shows nothing checked.
                fragment.showChoiceDialog(0, fragment.getActivity().getString(R.string.subway_select_line),
                        fragment.lineNames, fragment.startLineIndex);
                break;

            case R.id.startStationLayout:
                // A station list is keyed by the line's name, so without a line there is no list
                // to show.
                if (fragment.startLineIndex == -1) {
                    BaseActivity.showErrorFromResources(fragment.getActivity(),
                            R.string.popup_title,
                            R.string.popup_message_subway_select_start_line,
                            false);
                } else {
                    // The station picker is type 3, so the picked index lands in
                    // startStationIndex, which is an index into this line's station array.
                    fragment.showChoiceDialog(3, fragment.getActivity().getString(R.string.subway_select_station),
                            fragment.getStations(fragment.lineNames[fragment.startLineIndex]), fragment.startStationIndex);
                }
                break;

            case R.id.destLineLayout:
                fragment.showChoiceDialog(1, fragment.getActivity().getString(R.string.subway_select_line),
                        fragment.lineNames, fragment.destLineIndex);
                break;

            case R.id.destStationLayout:
                if (fragment.destLineIndex == -1) {
                    BaseActivity.showErrorFromResources(fragment.getActivity(),
                            R.string.popup_title,
                            R.string.popup_message_subway_select_dest_line,
                            false);
                } else {
                    // Type 4 mirrors type 3 for the destination side.
                    fragment.showChoiceDialog(4, fragment.getActivity().getString(R.string.subway_select_station),
                            fragment.getStations(fragment.lineNames[fragment.destLineIndex]), fragment.destStationIndex);
                }
                break;

            case R.id.searchButton:
                // The checks run in a fixed order (start line, destination line, start station,
                // destination station), so only the first missing choice is reported.
                if (fragment.startLineIndex == -1) {
                    BaseActivity.showErrorFromResources(fragment.getActivity(),
                            R.string.popup_title,
                            R.string.popup_message_subway_select_start_line,
                            false);
                } else if (fragment.destLineIndex == -1) {
                    BaseActivity.showErrorFromResources(fragment.getActivity(),
                            R.string.popup_title,
                            R.string.popup_message_subway_select_dest_line,
                            false);
                } else if (fragment.startStationIndex == -1) {
                    BaseActivity.showErrorFromResources(fragment.getActivity(),
                            R.string.popup_title,
                            R.string.popup_message_subway_select_start_station,
                            false);
                } else if (fragment.destStationIndex == -1) {
                    BaseActivity.showErrorFromResources(fragment.getActivity(),
                            R.string.popup_title,
                            R.string.popup_message_subway_select_dest_station,
                            false);
                } else {
                    // Every index is known to be set here, so getStationName cannot hit a -1
                    // index.
                    Logger.info("SearchByLineFragment", "startLine[" +
                            fragment.lineNames[fragment.startLineIndex] + "] startStation[" +
                            fragment.getStationName(fragment.startLineIndex, fragment.startStationIndex) + "]");
                    Logger.info("SearchByLineFragment", "destLine[" +
                            fragment.lineNames[fragment.destLineIndex] + "] destStation[" +
                            fragment.getStationName(fragment.destLineIndex, fragment.destStationIndex) + "]");
                    // Lookups use the display names built in loadLineData, and the station lookup
                    // is narrowed to the chosen line's code.
                    LineInfo startLine = fragment.lineData.findLineByName(fragment.lineNames[fragment.startLineIndex]);
                    StationInfo startStation = fragment.lineData.findStationByName(fragment.getStationName(
                            fragment.startLineIndex, fragment.startStationIndex),
                            startLine.getLineCode());
                    LineInfo destLine = fragment.lineData.findLineByName(fragment.lineNames[fragment.destLineIndex]);
                    StationInfo destStation = fragment.lineData.findStationByName(fragment.getStationName(
                            fragment.destLineIndex, fragment.destStationIndex),
                            destLine.getLineCode());
                    // The same line and the same index mean the identical station entry.
                    if (fragment.startLineIndex == fragment.destLineIndex &&
                            fragment.startStationIndex == fragment.destStationIndex) {
                        BaseActivity.showErrorFromResources(fragment.getActivity(),
                                R.string.popup_title,
                                R.string.popup_message_subway_same_station,
                                false);
                    } else if (fragment.getStationName(fragment.startLineIndex, fragment.startStationIndex).equals(
                            fragment.getStationName(fragment.destLineIndex, fragment.destStationIndex))) {
                        BaseActivity.showErrorFromResources(fragment.getActivity(), R.string.popup_title,
                                R.string.popup_message_subway_same_station, false);
                    } else {
                        // showResult creates resultFragment on first use, so it must run before
                        // showPath dereferences it.
                        fragment.showResult();
                        fragment.resultFragment.showPath(startStation, destStation);
                        Logger.info("SearchByLineFragment", "byLine to byStation");
                    }
                }
                break;
        }
    }
}
