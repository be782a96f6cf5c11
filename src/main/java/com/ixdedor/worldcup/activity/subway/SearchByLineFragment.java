/*
 * Lets the user choose a start and destination line and station from dialogs, then hands the pair
 * to a result fragment. newInstance loads every line from the SubwayDbHandler once. It builds an
 * array of line names in the device's language and a map from each name to its station names. The
 * four index fields point into these arrays, with -1 meaning unset; SearchByLineClickListener
 * reads them and onChoiceSelected writes them. Changing a line resets its station, and every
 * choice hides any shown result. The result fragment is added on first use and afterwards only
 * shown or hidden.
 */
package com.ixdedor.worldcup.activity.subway;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixdedor.worldcup.R;
import com.ixdedor.worldcup.subway.LineInfo;
import com.ixdedor.worldcup.subway.StationInfo;
import com.ixdedor.worldcup.database.SubwayDbHandler;
import com.ixdedor.worldcup.util.LocaleHelper;
import com.ixdedor.worldcup.util.Logger;

import java.util.HashMap;

public class SearchByLineFragment extends Fragment {

    /**
     * A line index points into this array; a station index points into the array that
     * stationsByLine holds for that line's name.
     */
    String[] lineNames = null;

    /**
     * The map is keyed by display name, so two lines with the same name in the current language
     * would share one entry, and the later line's stations would replace the earlier ones.
     */
    private HashMap<String, String[]> stationsByLine = null;

    SubwayDbHandler lineData = null;

    private AlertDialog dialog = null;

    /**
     * These are set to -1 in loadLineData and changed afterwards only by onChoiceSelected.
     */
    int startLineIndex;
    int startStationIndex;
    int destLineIndex;
    int destStationIndex;

    /**
     * 결과창 화면
     */
    SearchResultFragment resultFragment = null;

    /**
     * One listener serves all five clickable views by switching on the view id.
     */
    private View.OnClickListener clickListener = new SearchByLineClickListener(this);

    /**
     * The first call adds the fragment to R.id.resultFragmentHodler; later calls show the same
     * instance again, so it keeps its state between searches.
     */
    final void showResult() {
        if (resultFragment == null) {
            resultFragment = SearchResultFragment.newInstance(lineData);
            FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
            fragmentTransaction.add(R.id.resultFragmentHodler, resultFragment);
            fragmentTransaction.commit();
        } else {
            FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
            fragmentTransaction.show(resultFragment);
            fragmentTransaction.commit();
        }
    }

    private void hideResult() {
        // Nothing is done until the result fragment has been created and added.
        if (resultFragment != null && resultFragment.isAdded()) {
            FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
            fragmentTransaction.hide(resultFragment);
            fragmentTransaction.commit();
        }
    }

    /**
     * Data is loaded before any view exists, so lineNames and stationsByLine are ready by the time
     * the click listeners can fire. The context is used only for the locale check.
     */
    public static SearchByLineFragment newInstance(Context context, SubwayDbHandler lineData) {
        SearchByLineFragment fragment = new SearchByLineFragment();
        fragment.loadLineData(context, lineData);
        return fragment;
    }

    /**
     * Both indices must be valid; -1 for either would throw ArrayIndexOutOfBoundsException, so
     * callers check them first.
     */
    String getStationName(int lineIndex, int stationIndex) {
        return this.stationsByLine.get(lineNames[lineIndex])[stationIndex];
    }

    /**
     * Codes: 0 start line, 1 destination line, 3 start station, 4 destination station. Any other
     * value changes no text. getView() must be non-null, so this works only while the view exists.
     */
    private void setStationLabel(int type, String label) {
        TextView textView = null;
        switch (type) {
            case 0:
                textView = (TextView) getView().findViewById(R.id.startLineText);
                break;
            case 1:
                textView = (TextView) getView().findViewById(R.id.destLineText);
                break;
            case 3:
                textView = (TextView) getView().findViewById(R.id.startStationText);
                break;
            case 4:
                textView = (TextView) getView().findViewById(R.id.destStationText);
                break;
        }

        if (textView != null) {
            textView.setText(label);
        }
    }

    void showChoiceDialog(int choiceType, String title, String[] items, int initValue) {
        // Only one dialog is shown at a time; a second tap while one is open is logged and
        // ignored.
        if (dialog != null && dialog.isShowing()) {
            Logger.error("SearchByLineFragment", "이미 보여지고 있음.");
        } else {
            // No dialog is built while the activity is finishing.
            if (getActivity().isFinishing()) {
                Logger.debug("SearchByLineFragment", "종료 중......");
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle(title);
                // An initValue of -1 shows nothing checked. The listener carries choiceType, so
                // onChoiceSelected knows which field the picked index belongs to.
                builder.setSingleChoiceItems(items, initValue, new LineChoiceListener(this, choiceType));
                this.dialog = builder.create();
                this.dialog.show();
            }
        }
    }

    String[] getStations(String lineName) {
        return this.stationsByLine.get(lineName);
    }

    private void loadLineData(Context context, SubwayDbHandler handler) {
        this.lineData = handler;

        stationsByLine = new HashMap<String, String[]>();

        LineInfo[] lines = handler.getAllLines();

        lineNames = new String[lines.length];

        // Line and station names must come from the same language, because their display names are
        // later passed to findLineByName and findStationByName.
        for (int i = 0; i < lines.length; i++) {
            // 호선명
            if(LocaleHelper.isKoreanLocale(context)){
                lineNames[i] = lines[i].getName();
            }else{
                lineNames[i] = lines[i].getNameCh();
            }
            

            // 각 호선별 역명
            StationInfo[] stations = handler.getStationsByLine(lines[i].getLineCode());
            // Station order follows getStationsByLine, so a stored station index refers to that
            // order.
            String[] stationList = new String[stations.length];
            for (int j = 0; j < stationList.length; j++) {
                if(LocaleHelper.isKoreanLocale(context)){             
                	stationList[j] = stations[j].getName();
                } else {
                	stationList[j] = stations[j].getNameCh();
                }
            }

            this.stationsByLine.put(lineNames[i], stationList);
        }

        // All four start unset, so the search button first reports a missing start line.
        this.startLineIndex = -1;
        this.destLineIndex = -1;

        this.startStationIndex = -1;
        this.destStationIndex = -1;
    }

    /**
     * index is the dialog's which value; -1 is treated as clearing the field.
     */
    void onChoiceSelected(int choiceType, int index) {
        switch (choiceType) {
            case 0:
                if (index == -1) {
                    this.startLineIndex = -1;
                    setStationLabel(choiceType, getString(R.string.subway_select_line));
                    this.startStationIndex = -1;
                    setStationLabel(3, getString(R.string.subway_select_station));
                } else {
                    // A new line invalidates the station index, which pointed into the old line's
                    // list, so the station is reset along with its label.
                    this.startLineIndex = index;
                    setStationLabel(choiceType, lineNames[startLineIndex]);
                    this.startStationIndex = -1;
                    setStationLabel(3, getString(R.string.subway_select_station));
                }
                break;
            case 1:
                if (index == -1) {
                    this.destLineIndex = -1;
                    setStationLabel(choiceType, getString(R.string.subway_select_line));
                    this.destStationIndex = -1;
                    setStationLabel(4, getString(R.string.subway_select_station));
                } else {
                    this.destLineIndex = index;
                    setStationLabel(choiceType, lineNames[destLineIndex]);
                    this.destStationIndex = -1;
                    setStationLabel(4, getString(R.string.subway_select_station));
                }
                break;
            case 3:
                if (index == -1) {
                    this.startStationIndex = -1;
                    setStationLabel(choiceType, getString(R.string.subway_select_station));
                } else {
                    this.startStationIndex = index;
                    // This reads startLineIndex, so type 3 assumes a start line is set; the click
                    // listener opens this picker only in that case.
                    setStationLabel(choiceType, getStationName(startLineIndex, startStationIndex));
                }
                break;
            case 4:
                if (index == -1) {
                    this.destStationIndex = -1;
                    setStationLabel(choiceType, getString(R.string.subway_select_station));
                } else {
                    this.destStationIndex = index;
                    setStationLabel(choiceType, getStationName(destLineIndex, destStationIndex));
                }
                break;
        }

        // Every change hides an earlier result, so a visible route never describes older
        // selections.
        hideResult();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragmentView = inflater.inflate(R.layout.fragment_search_line, null);

        ImageButton searchButton = (ImageButton) fragmentView.findViewById(R.id.searchButton);
        searchButton.setOnClickListener(this.clickListener);

        RelativeLayout startLineLayout = (RelativeLayout) fragmentView.findViewById(R.id.startLineLayout);
        startLineLayout.setOnClickListener(this.clickListener);

        RelativeLayout startStationLayout = (RelativeLayout) fragmentView.findViewById(R.id.startStationLayout);
        startStationLayout.setOnClickListener(this.clickListener);

        RelativeLayout destLineLayout = (RelativeLayout) fragmentView.findViewById(R.id.destLineLayout);
        destLineLayout.setOnClickListener(this.clickListener);

        RelativeLayout destStationLayout = (RelativeLayout) fragmentView.findViewById(R.id.destStationLayout);
        destStationLayout.setOnClickListener(this.clickListener);

        ((TextView) fragmentView.findViewById(R.id.startLineText)).setText(getString(R.string.subway_select_line));
        ((TextView) fragmentView.findViewById(R.id.startStationText)).setText(getString(R.string.subway_select_station));
        ((TextView) fragmentView.findViewById(R.id.destLineText)).setText(getString(R.string.subway_select_line));
        ((TextView) fragmentView.findViewById(R.id.destStationText)).setText(getString(R.string.subway_select_station));

        return fragmentView;
    }

    @Override
    public void onDestroy() {
        // References are dropped, and an open dialog is dismissed so it does not stay on screen
        // after the fragment is gone.
        this.lineData = null;
        this.lineNames = null;
        this.stationsByLine = null;

        if (this.dialog != null && this.dialog.isShowing()) {
            this.dialog.dismiss();
        }

        this.dialog = null;

        this.resultFragment = null;

        super.onDestroy();
    }
}
