/*
 * Hosts the subway screen: a map button and two tabs that swap a child search fragment into
 * searchFragmentHodler. searchType 0 means search by station and 1 means search by line.
 * switchSearchType flips between them, updates the tab visuals and replaces the child. One
 * SubwayDbHandler is opened in onCreate, passed to each child created, and closed in onDestroy.
 */
package com.ixdedor.worldcup.activity.subway;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ixdedor.worldcup.R;
import com.ixdedor.worldcup.global.PageViewSender;
import com.ixdedor.worldcup.database.SubwayDbHandler;
import com.ixdedor.worldcup.util.Logger;

public class SubwayFragment extends Fragment {

	int searchType;
	private SubwayDbHandler dbHandler;
	
	private SearchByLineFragment byLineFragment;
	private SearchByStationFragment byStationFragment;
	private boolean initialized;
	
	private View.OnClickListener clickListener;

	public SubwayFragment() {
		super();

		// The first onResume overrides this value before any tab is drawn.
		searchType = 0; // 기본은 역명 검색
		
		dbHandler = null;
		byLineFragment = null;
		byStationFragment = null;
		initialized = false;
		
		clickListener = new SubwayFragmentClickListener(this);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_subway, null);

		RelativeLayout showSubwayMapButtonLayout = (RelativeLayout) v.findViewById(R.id.showSubwayMapButtonLayout);
		showSubwayMapButtonLayout.setOnClickListener(clickListener);
		
		LinearLayout byStationButton = (LinearLayout) v.findViewById(R.id.byStationButton);
		byStationButton.setOnClickListener(clickListener);

		LinearLayout byLineButton = (LinearLayout) v
				.findViewById(R.id.byLineButton);
		byLineButton.setOnClickListener(clickListener);

		return v;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Created in onCreate, before onResume, so the first child built in switchSearchType
		// receives an open handler.
		dbHandler = new SubwayDbHandler(getActivity());
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		// The initial tab is set up only once per fragment instance; later resumes keep whichever
		// tab is showing.
		if (initialized == false) {
			initialized = true;
			
			// Setting 1 and then toggling lands on 0, so the screen starts on the station search
			// tab.
			searchType = 1;
			switchSearchType();
		}
		
		// A page view is sent on every resume, not only the first.
		PageViewSender.sendPageView(getActivity(), "Ti-1");
	}
	
	@Override
	public void onDestroy() {
		// Closed here because this fragment opened it; the children only received a reference.
		dbHandler.close();
		dbHandler = null;
		byLineFragment = null;
		byStationFragment = null;

		super.onDestroy();
	}
	
	/**
	 * Toggles searchType without checking the current tab, so callers must only call it to change
	 * tabs. It uses getView, so it must run after onCreateView. Each call builds a new child
	 * fragment, so the replaced tab's search state is not kept.
	 */
	final void switchSearchType() {
		// From station tab (0) to line tab (1): the second tab background is shown and only the
		// line button is selected.
		if (searchType == 0) {
			// searchType != 1
			
			searchType = 1;
			
			LinearLayout searchTypeBackground = (LinearLayout) getView().findViewById(R.id.searchTypeBackground);
			searchTypeBackground.setBackgroundResource(R.drawable.subway_bg_tab2);
			
			LinearLayout byStationButton = (LinearLayout) getView().findViewById(R.id.byStationButton);
			byStationButton.setSelected(false);
			
			LinearLayout byLineButton = (LinearLayout) getView().findViewById(R.id.byLineButton);
			byLineButton.setSelected(true);
			
			ImageView byStationButtonImage = (ImageView) getView().findViewById(R.id.byStationButtonImage);
			byStationButtonImage.setVisibility(View.GONE);
			
			ImageView byLineButtonImage = (ImageView) getView().findViewById(R.id.byLineButtonImage);
			byLineButtonImage.setVisibility(View.VISIBLE);
			
			byStationFragment = null;
			// The line fragment gets the activity as well as the shared handler; the station
			// fragment below gets only the handler.
			byLineFragment = SearchByLineFragment.newInstance(getActivity(), dbHandler);
			
			FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
			transaction.replace(R.id.searchFragmentHodler, byLineFragment);
			// commit schedules the replacement on the activity's fragment manager rather than
			// applying it right away.
			transaction.commit();
		
			Logger.log("SubwayFragment", "byStation to byLine");
		} else if (searchType == 1) {
			// searchType != 0
		
			searchType = 0;
			
			LinearLayout searchTypeBackground = (LinearLayout) getView().findViewById(R.id.searchTypeBackground);
			searchTypeBackground.setBackgroundResource(R.drawable.subway_bg_tab1);
			
			LinearLayout byStationButton = (LinearLayout) getView().findViewById(R.id.byStationButton);
			byStationButton.setSelected(true);
			
			LinearLayout byLineButton = (LinearLayout) getView().findViewById(R.id.byLineButton);
			byLineButton.setSelected(false);

			ImageView byStationButtonImage = (ImageView) getView().findViewById(R.id.byStationButtonImage);
			byStationButtonImage.setVisibility(View.VISIBLE);
			
			ImageView byLineButtonImage = (ImageView) getView().findViewById(R.id.byLineButtonImage);
			byLineButtonImage.setVisibility(View.GONE);
			
			byStationFragment = SearchByStationFragment.newInstance(dbHandler);
			byLineFragment = null;
			
			FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
			transaction.replace(R.id.searchFragmentHodler, byStationFragment);
			transaction.commit();
			
			Logger.log("SubwayFragment", "byLine to byStation");
		}
	}
	
}
