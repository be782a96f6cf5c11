/*
 * Handles a tap on a station search result. It reads the row's "code" column from the adapter's
 * cursor, loads the full station and its line, and stores the station as start or destination
 * according to searchMode. It then writes a label into the matching edit field and hides every
 * result view. Any exception along the way, such as a failed lookup or a non-TransportActivity
 * host, is logged and not rethrown.
 */
package com.ixdedor.worldcup.activity.subway;

import android.database.Cursor;
import android.view.View;
import android.widget.AdapterView;

import com.ixdedor.worldcup.activity.TransportActivity;
import com.ixdedor.worldcup.subway.LineInfo;
import com.ixdedor.worldcup.subway.StationInfo;
import com.ixdedor.worldcup.util.LocaleHelper;
import com.ixdedor.worldcup.util.Logger;

class StationItemClickListener implements AdapterView.OnItemClickListener {
    final SearchByStationFragment fragment;

    StationItemClickListener(SearchByStationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
        try {
            ((TransportActivity) this.fragment.getActivity()).hideKeyboard();

            Cursor station = fragment.resultAdapter.getCursor();
            // The list rows map one-to-one onto cursor rows, so the tapped position selects the
            // matching record.
            station.moveToPosition(position);

            String stationCode = station.getString(station.getColumnIndex("code"));

            StationInfo stationInfo = fragment.dbHandler.getStationByCode(stationCode);
            LineInfo lineInfo = fragment.dbHandler.getLineByCode(stationInfo.getLineCode());

            // A searchMode other than 0 or 1 stores nothing after hideKeyboard.
            switch (fragment.searchMode) {
                case 0:
                    fragment.startStation = stationInfo;

                    // This is cleared before setText, which fires the field's text watcher.
                    fragment.searchEnabled = false;
                    if(LocaleHelper.isKoreanLocale(fragment.getActivity())){
                        fragment.startStationEdit.setText(lineInfo.getName() + "  " + fragment.startStation.getName());
                    }else {
                        // Outside the Korean locale the label is built as line nameCh, two spaces,
                        // station nameCh, then the Korean name in parentheses, for example "L
                        // S(K)" for parts L, S and K.
                        fragment.startStationEdit.setText(lineInfo.getNameCh() + "  " + fragment.startStation.getNameCh()
                                + "(" + fragment.startStation.getName() + ")");
                    }

                    fragment.hideAllResults();
                    break;
                case 1:
                    fragment.destStation = stationInfo;

                    fragment.searchEnabled = false;
                    if(LocaleHelper.isKoreanLocale(fragment.getActivity())){
                        fragment.destStationEdit.setText(lineInfo.getName() + "  " + fragment.destStation.getName());
                    }else{
                        fragment.destStationEdit.setText(lineInfo.getNameCh() + "  " + fragment.destStation.getNameCh() + "("
                                + fragment.destStation.getName() + ")");
                    }

                    fragment.hideAllResults();
                    break;
            }

        } catch (Exception e) {
            Logger.logException("SearchByStationFragment", e);
        }

    }
}
