package com.ixdedor.worldcup.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.ixdedor.worldcup.erms.HistoryObject;

/**
 * A past consultation opens in the chat screen: an ended one to read (mode 2), a live one to go on
 * with (mode 1).
 */
class HistoryItemClickListener implements AdapterView.OnItemClickListener {
	final ErmsHistoryActivity activity;

	HistoryItemClickListener(ErmsHistoryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		HistoryObject talk = activity.historyAdapter.getItem(position);
		Intent intent = new Intent(activity, ErmsChatActivity.class);
		intent.putExtra("authId", activity.getAuthId());
		intent.putExtra("nodeId", talk.node_id);
		if (talk.isEndChat()) {
			intent.putExtra("mode", 2);
			intent.putExtra("talkId", talk.talk_id);
		} else {
			intent.putExtra("mode", 1);
			intent.putExtra("parentTalkId", talk.talk_id);
		}
		activity.startActivity(intent);
	}
}
