/*
 * Opens SubwayTimeActivity for a tapped path row, passing the row node's station code and line
 * code, plus its direction as a string when it has one.
 */
package com.ixdedor.worldcup.activity.subway;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.ixdedor.worldcup.activity.SubwayTimeActivity;
import com.ixdedor.worldcup.subway.Node;

class PathItemClickListener implements AdapterView.OnItemClickListener {

	final SearchResultFragment fragment;
	
	PathItemClickListener(SearchResultFragment f) {
		super();
		
		fragment = f;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The node comes from the fragment's current adapter, which updateSummary replaces on
		// every draw.
		Node node = fragment.adapter.getItem(position);

		if (node != null) {
			Intent intent = new Intent(fragment.getActivity(), SubwayTimeActivity.class);
			
			// The direction extra is left out when the node has none, so the receiving screen must
			// handle its absence.
			if (node.getDirection() != null)
				intent.putExtra("direction", node.getDirection().toString());
			
			intent.putExtra("station", node.getStationCode());
			intent.putExtra("line", node.getLineCode());
			
			fragment.startActivity(intent);
		}
	}

}
