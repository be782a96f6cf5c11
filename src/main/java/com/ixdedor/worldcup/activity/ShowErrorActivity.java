/*
 * Shows an error passed in through the launching intent. onCreate reads the title, message and
 * killProcess extras, logs them and opens a modal alert whose OK button goes to
 * ShowErrorDismissListener, and onDestroy removes the dialog.
 */
package com.ixdedor.worldcup.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ixdedor.worldcup.R;
import com.ixdedor.worldcup.util.Logger;

public class ShowErrorActivity extends Activity {
	
	Context context = null;
	
	/**
	 * False when the launching intent has no killProcess extra.
	 */
	boolean killProcess = false;
	
	private AlertDialog dialog = null;

	private void showDialog(String title, String message) {
		
		// Skipped with a warning so that no dialog window is attached to an activity that is
		// already finishing.
		if(isFinishing()) {
			Logger.warn("ShowErrorActivity", "Trying to showDialog while activity is finishing!!");
			return;
		}
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setIcon(R.drawable.ic_launcher);
		builder.setTitle(title);
		builder.setMessage(message);
		// Back presses and taps outside cannot close it, so only the OK button can.
		builder.setCancelable(false);
		builder.setPositiveButton(R.string.button_ok, new ShowErrorDismissListener(this));

		dialog = builder.create();
		dialog.show();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		this.context = this;
		
		Intent intent = getIntent();
		String title = intent.getStringExtra("title");
		String message = intent.getStringExtra("message");
		
		this.killProcess = intent.getBooleanExtra("killProcess", false);

		
		Logger.info("ShowErrorActivity", "title[" + title + "] message[" + message + "] killProcess[" + this.killProcess + "]");

		showDialog(title, message);
	}

	@Override
	protected void onDestroy() {
		// A dialog that is still showing is dismissed first, so its window is not left attached to
		// the destroyed activity.
		if(dialog != null) {
			if(dialog.isShowing()) {
				dialog.dismiss();
			}
		
			dialog = null;
		}
		
		this.context = null;
		
		super.onDestroy();
	}

	
}
