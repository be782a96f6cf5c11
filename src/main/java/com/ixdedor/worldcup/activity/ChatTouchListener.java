package com.ixdedor.worldcup.activity;

/**
 * Swallows touches on the progress overlay of ErmsChatActivity while it shows.
 */
class ChatTouchListener extends ProgressOverlay.Blocker {
	ChatTouchListener(ErmsChatActivity activity) {
	}
}
