/*
 * Shows the chat_wechat_contact text, padded, in a dialog that has the chat screen's title.
 */
package com.ixdedor.worldcup.activity.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.ixdedor.worldcup.R;

/**
 * The WeChat contact of the customer centre.
 */
public class ContactDialog extends Dialog {

	public ContactDialog(Context context) {
		super(context);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.chat_main_title);
		TextView text = new TextView(getContext());
		text.setText(R.string.chat_wechat_contact);
		text.setPadding(32, 32, 32, 32);
		setContentView(text);
		// A tap outside cancels the dialog, as back does.
		setCanceledOnTouchOutside(true);
	}
}
