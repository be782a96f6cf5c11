/*
 * Renders each Node of a found subway path as one list row showing the station names, a
 * line-colour bar, a direction arrow, a badge and a line icon. getView picks one of four looks in
 * a fixed order of checks: first node, last node, a transfer or branch node in between, or a plain
 * intermediate node. Every colour and icon is looked up in the IconResources maps by the node's
 * line code.
 */
package com.ixdedor.worldcup.activity.subway;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdedor.worldcup.R;
import com.ixdedor.worldcup.global.IconResources;
import com.ixdedor.worldcup.subway.Node;
import com.ixdedor.worldcup.subway.TransferType;

class PathAdapter extends ArrayAdapter<Node> {

	final SearchResultFragment fragment;
	
	public PathAdapter(SearchResultFragment f, Context context, Node[] nodes) {
		super(context, R.layout.item_path_list, nodes);
		
		fragment = f;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Rows are recycled, so each branch below must set the visibility, image and colour of
		// every view it touches; otherwise a reused row keeps the look of whichever station it
		// showed before.
		View v = convertView;
		
		if (v == null) {
			v = LayoutInflater.from(getContext()).inflate(
					R.layout.item_path_list, null);
		}
		
		// 화살표
		ImageView lineArrow = (ImageView) v.findViewById(R.id.lineArrow);
		View lineArrowMargin = v.findViewById(R.id.lineArrowMargin);
		
		// 퀵아이콘
		ImageView flagImage = (ImageView) v.findViewById(R.id.flagImage);
		ImageView lineImage = (ImageView) v.findViewById(R.id.lineImage);

		// 역명
		TextView stationText = (TextView) v.findViewById(R.id.stationText);
		
		// 노선바
		View lineColor = v.findViewById(R.id.lineColor);
		
		// 데이터
		Node node = getItem(position);
		stationText.setText(node.getStationNameHan() + " " + node.getStationName());
		
		// [퀵 아이콘 조건]
		
		// 1> 첫역 : 출발 아이콘, 노선 아이콘
		// 2> 마지막역 : 도착 아이콘, 노선 아이콘
		// 3> 첫역/마지막역 아닌 환승역 : 환승 아이콘, 노선 아이콘
		// 4> 첫역/마지막역 아닌 일반역 : X
		
		lineColor.setBackgroundColor(IconResources.subwayLineColors
				.get(node.getLineCode()));
		
		// 화살표
		lineArrow.setImageResource(IconResources.subwayArrowLines
				.get(node.getLineCode()));
		// The arrow is made visible before branching so that a row recycled from a last station,
		// where it was hidden, shows it again; only the last-node branch hides it.
		lineArrow.setVisibility(View.VISIBLE);
		
		// isFirst is tested before isLast, so a node reporting both gets the start badge and keeps
		// its arrow.
		if (node.isFirst()) {
			lineArrowMargin.setVisibility(View.VISIBLE);
			
			// 퀵아이콘
			flagImage.setImageResource(R.drawable.subway_badge_start);
			flagImage.setVisibility(View.VISIBLE);
			
			lineImage.setImageResource(IconResources.subwayIconLines
					.get(node.getLineCode()));
			
			stationText.setTextColor(IconResources.subwayLineColors.get(node
					.getLineCode()));
		} else if (node.isLast()) {
			// Nothing follows the last station, so both the arrow and its spacing are removed.
			lineArrow.setVisibility(View.GONE); // 마지막역 화살표 없음
			lineArrowMargin.setVisibility(View.GONE); // 마지막역 여백 없음

			// 퀵아이콘
			flagImage.setImageResource(R.drawable.subway_badge_end);
			flagImage.setVisibility(View.VISIBLE);

			// The last station uses the small line icon, while first and transfer stations use the
			// full icon from subwayIconLines.
			lineImage.setImageResource(IconResources.subwaySmallIcons
					.get(node.getLineCode()));
			stationText.setTextColor(IconResources.subwayLineColors.get(node
					.getLineCode()));
		} else {
			// Transfer and branch nodes get the same route badge and the line colour on their
			// name.
			if (node.getTransferType() == TransferType.transfer
					|| node.getTransferType() == TransferType.branch) {
				lineArrowMargin.setVisibility(View.VISIBLE);
				
				// 퀵아이콘
				flagImage.setImageResource(R.drawable.subway_badge_route);
				flagImage.setVisibility(View.VISIBLE);

				lineImage.setImageResource(IconResources.subwayIconLines
						.get(node.getLineCode()));
				stationText.setTextColor(IconResources.subwayLineColors.get(node
						.getLineCode()));
			} else {
				lineArrowMargin.setVisibility(View.GONE);
				
				// INVISIBLE keeps the badge's space in the layout, unlike GONE.
				flagImage.setVisibility(View.INVISIBLE);
				
				lineImage.setImageResource(IconResources.subwaySmallIcons
						.get(node.getLineCode()));
				// Plain intermediate stations get fallbackColor instead of their line colour.
				stationText.setTextColor(IconResources.fallbackColor);
			}
		}
		
		return v;
	}

}
