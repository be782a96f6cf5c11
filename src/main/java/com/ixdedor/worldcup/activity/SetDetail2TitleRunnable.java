/*
 * Sets the titleText view of Detail2Activity to the text given at construction; because it changes
 * a view, it must run on the UI thread.
 */
package com.ixdedor.worldcup.activity;

import android.widget.TextView;

import com.ixdedor.worldcup.R;

class SetDetail2TitleRunnable implements Runnable {
	final Detail2Activity activity;
	private final CharSequence text;
	
	SetDetail2TitleRunnable(Detail2Activity activity, CharSequence text) {
		this.activity = activity;
		this.text = text;
	}
	
	@Override
	public void run() {
		TextView titleText = ((TextView) activity.findViewById(R.id.titleText));
		titleText.setText(text);
	}
}
