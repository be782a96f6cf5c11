/*
 * Replaces the history adapter's contents with the given entries, then sends message 1 to show the
 * empty state when there are none, or 2 to refresh the list.
 */
package com.ixdedor.worldcup.activity;

import com.ixdedor.worldcup.erms.HistoryObject;

import java.util.Arrays;

/**
 * Fills the history list; an empty one shows the empty state.
 */
class HistoryShowRunnable implements Runnable {
	final ErmsHistoryActivity activity;
	private final HistoryObject[] history;

	HistoryShowRunnable(ErmsHistoryActivity activity, HistoryObject[] history) {
		this.activity = activity;
		this.history = history;
	}

	@Override
	public void run() {
		activity.historyAdapter.clear();
		activity.historyAdapter.addAll(Arrays.asList(history));
		// For example, zero entries send 1 and three entries send 2.
		activity.messageHandler.sendEmptyMessage(history.length == 0 ? 1 : 2);
	}
}
