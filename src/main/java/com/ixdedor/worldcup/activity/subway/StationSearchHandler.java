/*
 * Runs a station search on the looper of the thread that created it when a message with what 0
 * arrives, taking the search text from obj.
 */
package com.ixdedor.worldcup.activity.subway;

import android.os.Handler;
import android.os.Message;

class StationSearchHandler extends Handler {
    final SearchByStationFragment fragment;

    StationSearchHandler(SearchByStationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                // obj must be a String, or the cast throws ClassCastException.
                String stationName = (String) msg.obj;
                this.fragment.searchStations(stationName);
                break;

            default:
                // Any other what value gets the default Handler behaviour.
                super.handleMessage(msg);
        }
    }
}
