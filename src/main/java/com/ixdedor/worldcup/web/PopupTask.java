/*
 * The five strings are captured when JsBridge builds the task and are read only when the UI thread
 * runs it. The task holds the bridge rather than the fragment, and it reaches the fragment through
 * bridge.owner.
 */
package com.ixdedor.worldcup.web;

/**
 * Posted by JsBridge.showPopup via runOnUiThread. All arguments pass through unchanged to the
 * owner's showConfirmDialog.
 */
class PopupTask implements Runnable {
	PopupTask(JsBridge _bridge, String _title, String _messageTitle, String _message, String _positTitle, String _negTitle) {
		bridge = _bridge;
		title = _title;
		messageTitle = _messageTitle;
		message = _message;
		positTitle = _positTitle;
		negTitle = _negTitle;
	}
	final JsBridge bridge;
	private final String title;
	private final String messageTitle;
	private final String message;
	private final String positTitle;
	private final String negTitle;
	@Override
	public void run() {
		bridge.owner.showConfirmDialog(title, messageTitle, message, positTitle, negTitle);
	}
}
