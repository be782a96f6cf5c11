package com.ixdedor.worldcup.activity;

/**
 * Swallows touches on the progress overlay of WriteReplyActivity while it shows.
 */
class TouchListener extends ProgressOverlay.Blocker {
	TouchListener(WriteReplyActivity activity) {
	}
}
