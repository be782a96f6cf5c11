/*
 * Callback for an HttpCommunicator run as a thread: onStart fires before the request, and onResult
 * receives the body or null.
 */
package com.teldezo.activead.android.net;

public interface HttpCallback {
	public void onStart();
	public void onProgress(int percentage);
	public void onResult(String text);
}
