package com.ixdedor.worldcup.activity;

/**
 * Swallows touches on the progress overlay of ErmsMainActivity while it shows.
 */
class ErmsTouchListener extends ProgressOverlay.Blocker {
	ErmsTouchListener(ErmsMainActivity activity) {
	}
}
