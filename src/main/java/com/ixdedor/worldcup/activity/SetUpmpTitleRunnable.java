/*
 * Sets the titleText view of UpmpActivity to the text given at construction; because it changes a
 * view, it must run on the UI thread.
 */
package com.ixdedor.worldcup.activity;

import android.widget.TextView;

import com.ixdedor.worldcup.R;

class SetUpmpTitleRunnable implements Runnable {
	final UpmpActivity activity;
	private final String text;
	
	SetUpmpTitleRunnable(UpmpActivity activity, String text) {
		this.activity = activity;
		this.text = text;
	}
		
	@Override
	public void run() {
		TextView titleText = ((TextView) activity.findViewById(R.id.titleText));
		titleText.setText(text);
	}
}
