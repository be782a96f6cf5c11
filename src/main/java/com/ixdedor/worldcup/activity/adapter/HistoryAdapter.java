/*
 * Fills an item_chat_history row for each HistoryObject with its title, last message, date and
 * unread count. The count badge is hidden when it has nothing to show.
 */
package com.ixdedor.worldcup.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.ixdedor.worldcup.R;
import com.ixdedor.worldcup.erms.HistoryObject;

import java.util.ArrayList;

/**
 * The past consultations: title, last message, date and unread count.
 */
public class HistoryAdapter extends ArrayAdapter<HistoryObject> {

	public HistoryAdapter(Context context, ArrayList<HistoryObject> history) {
		super(context, R.layout.item_chat_history, history);
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		// Rows are recycled, so every view, including the badge's visibility, is set again on each
		// call.
		if (view == null) {
			view = LayoutInflater.from(getContext()).inflate(R.layout.item_chat_history, parent, false);
		}
		HistoryObject talk = getItem(position);
		((TextView) view.findViewById(R.id.titleText)).setText(talk.title);
		((TextView) view.findViewById(R.id.messageText)).setText(talk.getChatMessage(getContext()));
		((TextView) view.findViewById(R.id.dateText)).setText(talk.cdate);
		TextView unread = (TextView) view.findViewById(R.id.countText);
		unread.setText(talk.not_read_count);
		// The badge hides for an ended talk or for a count of exactly "0". For example, "3" on an
		// open talk shows, but "3" on an ended talk does not.
		unread.setVisibility(talk.isEndChat() || "0".equals(talk.not_read_count) ? View.GONE : View.VISIBLE);
		return view;
	}
}
