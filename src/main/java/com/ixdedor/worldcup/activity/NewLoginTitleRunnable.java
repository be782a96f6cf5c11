/*
 * Sets the titleText view of a NewLoginActivity to the stored text; it touches a view, so it must
 * run on the UI thread.
 */
package com.ixdedor.worldcup.activity;

import android.widget.TextView;

import com.ixdedor.worldcup.R;

class NewLoginTitleRunnable implements Runnable {
	final NewLoginActivity activity;
	private final CharSequence text;

	NewLoginTitleRunnable(NewLoginActivity activity, CharSequence text) {
		this.activity = activity;
		this.text = text;
	}

	@Override
	public void run() {
		TextView titleText = (TextView) activity
				.findViewById(R.id.titleText);
		titleText.setText(text);
	}

}
