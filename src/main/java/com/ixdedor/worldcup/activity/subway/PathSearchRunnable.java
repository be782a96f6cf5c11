/*
 * Runs the route search off the UI thread, stores the result on the fragment, then posts
 * PathUiRunnable to the UI thread if the fragment is resumed.
 */
package com.ixdedor.worldcup.activity.subway;

import com.ixdedor.worldcup.util.Logger;

class PathSearchRunnable implements Runnable {

	final SearchResultFragment fragment;
	
	PathSearchRunnable(SearchResultFragment f) {
		super();
	
		fragment = f;
	}

	@Override
	public void run() {
		// Station codes are read here, when the thread runs, so both stations must still be set.
		fragment.subwayPath = fragment.pathFinder.findPath(fragment.startStation.getCode(), fragment.destStation.getCode());
		
		// Clears updating under the fragment's monitor, the same lock updateSummary holds, so the
		// next updateSummary draws this new path.
		synchronized (fragment) {
			fragment.updating = false;
		}
		
		Logger.log("SubwayPathFragment", "subwayPath[" + fragment.subwayPath + "]");
		
		if (fragment.isResumed() == true)
			fragment.getActivity().runOnUiThread(new PathUiRunnable(this));
	}

}
