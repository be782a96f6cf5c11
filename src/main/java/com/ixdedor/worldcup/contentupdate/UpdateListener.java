/*
 * Receives ContentsUpdater's start, item count, 1-based per-item progress, error and completion
 * callbacks.
 */
package com.ixdedor.worldcup.contentupdate;

public interface UpdateListener {
	void onStart();

	void onItemCount(int total);

	void onProgress(int count, int percent);

	void onError(String msg);

	void onComplete();
}
