/*
 * Lets the user type start and destination station names, search the database, pick a match from a
 * list and then request a route. The fragment holds the state shared with its listener classes and
 * handler. searchMode tells which field (0 start, 1 destination) a picked row fills, startStation
 * and destStation hold the picks, and searchEnabled is cleared when a pick writes text into a
 * field. Search requests arrive as handler messages and are shown through a cursor adapter. The
 * four show and hide methods keep at most one of the empty message, the result list or the result
 * fragment visible.
 */
package com.ixdedor.worldcup.activity.subway;

import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixdedor.worldcup.R;
import com.ixdedor.worldcup.activity.BaseActivity;
import com.ixdedor.worldcup.subway.StationInfo;
import com.ixdedor.worldcup.database.SubwayDbHandler;

public class SearchByStationFragment extends Fragment {

    /**
     * The value stays -1 until set elsewhere; StationItemClickListener stores a picked station
     * only for 0 or 1.
     */
    int searchMode = -1;

    SubwayDbHandler dbHandler = null;

    /**
     * 결과창 화면
     */
    SearchResultFragment resultFragment = null;
    /**
     * This is created on the first non-empty search; later searches swap its cursor instead of
     * replacing the adapter.
     */
    StationSearchAdapter resultAdapter = null;

    EditText startStationEdit = null;
    EditText destStationEdit = null;

    /**
     * Null means no list row has been picked; typed text alone does not set these, and
     * isInputValid rejects that case.
     */
    StationInfo startStation = null;
    StationInfo destStation = null;

    private RelativeLayout emptyLayout;
    private RelativeLayout resultLayout;
    private ListView resultList;

    /**
     * Showing the list hides the route result, so an old route never sits behind a new search.
     */
    private void showResultList() {
        this.emptyLayout.setVisibility(View.GONE);
        this.resultLayout.setVisibility(View.VISIBLE);

        hideResultFragment();
    }

    /**
     * The search button path shows only the route result and hides both list states.
     */
    final void showFragmentOnly() {
        this.emptyLayout.setVisibility(View.GONE);
        this.resultLayout.setVisibility(View.GONE);

        showResultFragment();
    }

    private void showEmptyMessage() {
        this.emptyLayout.setVisibility(View.VISIBLE);
        this.resultLayout.setVisibility(View.GONE);

        hideResultFragment();
    }

    final void hideAllResults() {
        this.emptyLayout.setVisibility(View.GONE);
        this.resultLayout.setVisibility(View.GONE);

        hideResultFragment();
    }

    /**
     * The result fragment is added on first use and afterwards only shown, so it keeps its state
     * between searches.
     */
    private void showResultFragment() {
        if (resultFragment == null) {
            resultFragment = SearchResultFragment.newInstance(this.dbHandler);
            FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
            fragmentTransaction.add(R.id.resultFragmentHodler, resultFragment);
            fragmentTransaction.commit();
        } else {
            FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
            fragmentTransaction.show(resultFragment);
            fragmentTransaction.commit();
        }
    }

    /**
     * Nothing is done until the result fragment has been created and added.
     */
    private void hideResultFragment() {
        if (resultFragment != null && resultFragment.isAdded()) {
            FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
            fragmentTransaction.hide(resultFragment);
            fragmentTransaction.commit();
        }
    }

    /**
     * The checks run in order: start text, start pick, destination text, destination pick, then
     * same station. The popup for the first failure is shown and false returned. The last check
     * compares getName only, so the same name picked on two lines counts as the same station.
     */
    final boolean isInputValid() {
        boolean pass = false;

        if (TextUtils.isEmpty(this.startStationEdit.getText().toString())) {
        	BaseActivity.showErrorFromResources(getActivity(), R.string.popup_title,
                    R.string.popup_message_subway_insert_start_station, false);
        } else if (this.startStation == null) {
        	BaseActivity.showErrorFromResources(getActivity(), R.string.popup_title,
                    R.string.popup_message_subway_info_start, false);
        } else if (TextUtils.isEmpty(this.destStationEdit.getText().toString())) {
        	BaseActivity.showErrorFromResources(getActivity(), R.string.popup_title,
                    R.string.popup_message_subway_insert_dest_station, false);
        } else if (this.destStation == null) {
        	BaseActivity.showErrorFromResources(getActivity(), R.string.popup_title,
                    R.string.popup_message_subway_info_dest, false);
        } else if (this.startStation.getName().equals(this.destStation.getName())) {
        	BaseActivity.showErrorFromResources(getActivity(), R.string.popup_title,
                    R.string.popup_message_subway_same_station, false);
        } else {
            pass = true;
        }

        return pass;
    }

    public static SearchByStationFragment newInstance(SubwayDbHandler lineData) {
        SearchByStationFragment fragment = new SearchByStationFragment();
        fragment.setLineData(lineData);
        return fragment;
    }

    /**
     * changeCursor closes the adapter's previous cursor. An empty result is closed here because no
     * adapter takes it, and in that case the adapter keeps its old cursor while the list is
     * hidden.
     */
    void searchStations(String name) {
        Cursor result = this.dbHandler.searchStations(name);
        if (result != null && result.getCount() > 0) {
            if (resultAdapter == null) {
                resultAdapter = new StationSearchAdapter(this, getActivity(), result);
                resultList.setAdapter(resultAdapter);
            } else {
                resultAdapter.changeCursor(result);
            }

            resultAdapter.notifyDataSetChanged();

            showResultList();
        } else {
            if (result != null) {
                result.close();
            }
            showEmptyMessage();
        }
    }

    private void setLineData(SubwayDbHandler lineData) {
        this.dbHandler = lineData;
    }

    /**
     * INVISIBLE rather than GONE keeps the space, so the edit field's layout does not shift when
     * the button toggles.
     */
    void setDestDeleteVisible(boolean visible) {
        ImageButton deleteButton = (ImageButton) getView().findViewById(R.id.destStationDeleteButton);
        deleteButton.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    void setStartDeleteVisible(boolean visible) {
        ImageButton deleteButton = (ImageButton) getView().findViewById(R.id.startStationDeleteButton);
        deleteButton.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * 검색결과 표시
     */
    Handler handler = new StationSearchHandler(this);

    /**
     * Each helper receives this fragment and works on its package-visible fields.
     */
    private AdapterView.OnItemClickListener itemClickListener = new StationItemClickListener(this);

    private View.OnClickListener clickListener = new SearchByStationClickListener(this);

    private TextView.OnEditorActionListener editorActionListener = new SearchByStationEditorActionListener(this);

    private TextWatcher startTextWatcher = new StartStationTextWatcher(this);

    private TextWatcher destTextWatcher = new DestStationTextWatcher(this);

    /**
     * StationItemClickListener clears this just before it writes a picked station's text into an
     * edit field.
     */
    boolean searchEnabled = true;

    /**
     * One click listener serves the five buttons by view id, and one editor action listener serves
     * both fields. Each field has its own text watcher, so each side tracks its own text.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragmentView = inflater.inflate(R.layout.fragment_search_station, null);

        ImageButton searchButton = (ImageButton) fragmentView.findViewById(R.id.searchButton);
        searchButton.setOnClickListener(clickListener);

        ImageButton searchStart = (ImageButton) fragmentView.findViewById(R.id.startStationSearchButton);
        searchStart.setOnClickListener(clickListener);

        ImageButton searchDest = (ImageButton) fragmentView.findViewById(R.id.destStationSearchButton);
        searchDest.setOnClickListener(clickListener);

        ImageButton deleteStart = (ImageButton) fragmentView.findViewById(R.id.startStationDeleteButton);
        deleteStart.setOnClickListener(clickListener);

        ImageButton deleteDest = (ImageButton) fragmentView.findViewById(R.id.destStationDeleteButton);
        deleteDest.setOnClickListener(clickListener);

        this.startStationEdit = (EditText) fragmentView.findViewById(R.id.startStationEditText);
        this.startStationEdit.setOnEditorActionListener(editorActionListener);
        this.startStationEdit.addTextChangedListener(startTextWatcher);

        this.destStationEdit = (EditText) fragmentView.findViewById(R.id.destStationEditText);
        this.destStationEdit.setOnEditorActionListener(editorActionListener);
        this.destStationEdit.addTextChangedListener(destTextWatcher);

        // The list and the two layouts are stored because the show and hide methods toggle them
        // after creation.
        resultList = (ListView) fragmentView.findViewById(R.id.searchResultList);
        resultList.setOnItemClickListener(this.itemClickListener);

        emptyLayout = (RelativeLayout) fragmentView.findViewById(R.id.emptyTextLayout);
        resultLayout = (RelativeLayout) fragmentView.findViewById(R.id.searchListLayout);

        return fragmentView;
    }

    @Override
    public void onDestroy() {
        // References to the database handler, views, adapter, picks and handler are dropped, so
        // the destroyed fragment no longer holds them.
        this.dbHandler = null;

        this.resultFragment = null;
        this.emptyLayout = null;
        this.resultLayout = null;
        this.resultList = null;
        this.resultAdapter = null;

        this.startStationEdit = null;
        this.destStationEdit = null;
        this.startStation = null;
        this.destStation = null;

        this.handler = null;

        super.onDestroy();
    }
}
