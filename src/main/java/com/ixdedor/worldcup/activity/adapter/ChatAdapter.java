/*
 * Binds each MessageObject to an item_chat row. The row gets its text from getChatMessage, its
 * cdate as the time, and its alignment from the sender.
 */
package com.ixdedor.worldcup.activity.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.ixdedor.worldcup.R;
import com.ixdedor.worldcup.erms.MessageObject;

import java.util.ArrayList;

/**
 * The messages of a consultation: the customer's on the right, the agent's and the system's on the
 * left, each with its time.
 */
public class ChatAdapter extends ArrayAdapter<MessageObject> {

	public ChatAdapter(Context context, ArrayList<MessageObject> messages) {
		super(context, R.layout.item_chat, messages);
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		// A recycled row is reused as is; every field is set again below, so no old message shows
		// through.
		if (view == null) {
			view = LayoutInflater.from(getContext()).inflate(R.layout.item_chat, parent, false);
		}
		MessageObject message = getItem(position);
		TextView text = (TextView) view.findViewById(R.id.messageText);
		text.setText(message.getChatMessage(getContext()));
		((TextView) view.findViewById(R.id.dateText)).setText(message.cdate);
		((android.widget.LinearLayout) view).setGravity("C".equals(message.sender) ? Gravity.END : Gravity.START);
		return view;
	}
}
