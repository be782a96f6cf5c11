/*
 * Shows the route between two stations. showPath stores the stations, blanks the summary and
 * starts a PathSearchRunnable thread; that thread stores subwayPath, clears updating and posts
 * updateSummary to the UI thread, which fills the station, transfer and time counts and the node
 * list. The updating flag, shared with the thread under this fragment's monitor, lets
 * updateSummary draw once per finished search, so later calls such as onResume do nothing until
 * another search completes. onPause drops the stations and path, so after a resume nothing is
 * shown until showPath runs again.
 */
package com.ixdedor.worldcup.activity.subway;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdedor.worldcup.R;
import com.ixdedor.worldcup.subway.PathFinder;
import com.ixdedor.worldcup.subway.StationInfo;
import com.ixdedor.worldcup.subway.SubwayPath;
import com.ixdedor.worldcup.database.SubwayDbHandler;
import com.ixdedor.worldcup.util.Logger;

public class SearchResultFragment extends Fragment {

	StationInfo startStation;
	StationInfo destStation;
	
	PathFinder pathFinder;
	SubwayPath subwayPath;
	
	private ListView resultList;
	
	PathAdapter adapter;
	
	boolean updating;
	
	private Thread pathThread;
	
	private AdapterView.OnItemClickListener itemClickListener;
	
	public SearchResultFragment() {
		super();

		startStation = null;
		destStation = null;
		
		pathFinder = null;
		subwayPath = null;
		
		resultList = null;
		
		adapter = null;
		
		updating = false;
		
		pathThread = null;
		
		itemClickListener = new PathItemClickListener(this);
	}
	
	public static SearchResultFragment newInstance(SubwayDbHandler dbHandler) {
		SearchResultFragment f = new SearchResultFragment();
		f.setDbHandler(dbHandler);

		return f;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_reslut, null);
		
		resultList = (ListView) v.findViewById(R.id.subwayPathList);
		
		return v;
	}

	public void showPath(StationInfo start, StationInfo dest) {
		startStation = start;
		destStation = dest;
		
		Logger.log("SubwayPathFragment", "start : " + start.toString());
		Logger.log("SubwayPathFragment", "dest : " + dest.toString());
		
		// Before the fragment is added its views do not exist, so clearing them is skipped, but
		// the search below still starts.
		if (isAdded() == true) {
			TextView totalStationCountText = (TextView) getView().findViewById(R.id.totalStationCountText);
			totalStationCountText.setText("");

			TextView totalTransferCountText = (TextView) getView().findViewById(R.id.totalTransferCountText);
			totalTransferCountText.setText("");

			TextView totalTimeCountText = (TextView) getView().findViewById(R.id.totalTimeCountText);
			totalTimeCountText.setText("");
			
			subwayPath = null;
			
			resultList.setVisibility(View.INVISIBLE);
		}
		
		// At most one search thread runs at a time; a call while one is still alive stores the new
		// stations but starts no new thread.
		if (pathThread == null || pathThread.isAlive() == false) {
			pathThread = new Thread(new PathSearchRunnable(this));
			pathThread.start();
		}
	}
	
	/**
	 * Draws only when no draw has happened since the last search finished, the fragment is
	 * resumed, and both stations and a path are present; it then sets updating so repeat calls are
	 * ignored.
	 */
	synchronized void updateSummary() {
		if (updating == false) {
			if (isResumed() == true && startStation != null && destStation != null
					&& subwayPath != null) {
				updating = true;
				
				TextView totalStationCountText = (TextView) getView().findViewById(R.id.totalStationCountText);
				totalStationCountText.setText(Integer.toString(subwayPath.getTotalStation()));

				TextView totalTransferCountText = (TextView) getView().findViewById(R.id.totalTransferCountText);
				totalTransferCountText.setText(Integer.toString(subwayPath.getTotalTransfer()));

				// getTotalTime is rounded to the nearest whole number, e.g. 12.5 becomes 13 and
				// 12.4 becomes 12.
				int totalTime = Math.round(subwayPath.getTotalTime());
				
				TextView totalTimeCountText = (TextView) getView().findViewById(R.id.totalTimeCountText);
				totalTimeCountText.setText(Integer.toString(totalTime));
				
				// A fresh adapter is built for each drawn path; PathItemClickListener reads rows
				// through this field.
				adapter = new PathAdapter(this, getActivity(), subwayPath.getNodes());
				resultList.setVisibility(View.VISIBLE);
				resultList.setAdapter(adapter);
				resultList.setOnItemClickListener(itemClickListener);
			}
		}
	}
	
	/**
	 * Creates a new PathFinder over the given handler, replacing any earlier one.
	 */
	public void setDbHandler(SubwayDbHandler dbHandler) {
		pathFinder = new PathFinder(dbHandler);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		updateSummary();
	}
	
	@Override
	public void onPause() {
		// Clearing these means updateSummary cannot draw until showPath supplies stations and the
		// search finishes again.
		startStation = null;
		destStation = null;
		subwayPath = null;
		
		super.onPause();
	}
	
	@Override
	public void onDestroy() {
		startStation = null;
		destStation = null;
		
		// pathFinder is cleared before the reference is dropped; it is null if setDbHandler was
		// never called.
		if (pathFinder != null)
			pathFinder.clear();
		
		pathFinder = null;
		
		subwayPath = null;
		
		resultList = null;
		
		adapter = null;
		
		pathThread = null;
		
		super.onDestroy();
	}
	
}
