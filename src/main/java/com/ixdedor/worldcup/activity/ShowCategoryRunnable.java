/*
 * Starts the chat screen for a new consultation. It passes mode 0, the main activity's session id
 * as authId, the picked category's node_id and an empty parentTalkId.
 */
package com.ixdedor.worldcup.activity;

import android.content.Intent;

import com.ixdedor.worldcup.erms.CategoryObject;

/**
 * Opens a new consultation of the picked category.
 */
class ShowCategoryRunnable implements Runnable {
	final ErmsMainActivity activity;
	private final CategoryObject category;

	ShowCategoryRunnable(ErmsMainActivity activity, CategoryObject category) {
		this.activity = activity;
		this.category = category;
	}

	@Override
	public void run() {
		Intent intent = new Intent(activity, ErmsChatActivity.class);
		intent.putExtra("mode", 0);
		intent.putExtra("authId", activity.getSessionId());
		intent.putExtra("nodeId", category.node_id);
		intent.putExtra("parentTalkId", "");
		// Started from the main activity, so the chat screen stacks over it.
		activity.startActivity(intent);
	}
}
