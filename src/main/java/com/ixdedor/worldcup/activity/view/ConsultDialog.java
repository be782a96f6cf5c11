/*
 * Shows a dialog with one button per phone number, stacked vertically. A tap dismisses the dialog
 * and opens the dialer with that number filled in, through an ACTION_DIAL tel: URI.
 */
package com.ixdedor.worldcup.activity.view;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.ixdedor.worldcup.R;

/**
 * The counsel call: the two numbers of the call centre; the chosen one opens the dialer.
 */
public class ConsultDialog extends Dialog {
	private final String[] numbers;

	public ConsultDialog(Context context, String number1, String number2) {
		super(context);
		// Kept in constructor order, so the first number gets the top button.
		numbers = new String[] { number1, number2 };
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.chat_main_title);
		LinearLayout layout = new LinearLayout(getContext());
		layout.setOrientation(LinearLayout.VERTICAL);
		for (final String number : numbers) {
			Button button = new Button(getContext());
			button.setText(number);
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Dismissed first, so the dialog is gone even when no dialer can take the
					// intent.
					dismiss();
					try {
						// ACTION_DIAL only fills in the number; the user still places the call.
						getContext().startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number)));
					} catch (ActivityNotFoundException e) {
						// no dialer on this device
					}
				}
			});
			layout.addView(button);
		}
		setContentView(layout);
	}
}
