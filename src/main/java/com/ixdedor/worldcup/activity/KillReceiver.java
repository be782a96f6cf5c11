/*
 * Broadcast receiver that logs and finishes the BaseActivity it was built with on every broadcast
 * it receives. Which intents reach it depends on how it is registered.
 */
package com.ixdedor.worldcup.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ixdedor.worldcup.util.Logger;

class KillReceiver extends BroadcastReceiver {
	final BaseActivity activity;
	
	KillReceiver(BaseActivity baseActivity) {
		this.activity = baseActivity;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		Logger.info("BaseActivity", "Kill Application!");
		activity.finish();
	}
}
