package com.ixdedor.worldcup.activity;

/**
 * Swallows touches on the progress overlay of ErmsHistoryActivity while it shows.
 */
class HistoryTouchListener extends ProgressOverlay.Blocker {
	HistoryTouchListener(ErmsHistoryActivity activity) {
	}
}
