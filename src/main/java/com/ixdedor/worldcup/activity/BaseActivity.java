/*
 * Base for the app's screens: it shows error popups through an implicit activity launch, listens
 * for an app-wide kill broadcast, and gates screen work on two flags. onCreate registers the kill
 * receiver on the application context and, for every screen but IntroActivity, marks a kill
 * pending and finishes when the menu tree is not loaded; the subclasses here check isKillPending
 * right after super.onCreate and stop. onResume probes the network each time the screen comes
 * forward, stores the result in networkAvailable, and on loss shows an error popup with
 * killProcess set and finishes. onDestroy unregisters the receiver that onCreate registered.
 */
package com.ixdedor.worldcup.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.ixdedor.worldcup.R;
import com.ixdedor.worldcup.global.KillMySelfReceiver;
import com.ixdedor.worldcup.menutree.MenuTreeManager;
import com.ixdedor.worldcup.util.Logger;
import com.ixdedor.worldcup.contentupdate.NetworkUtils;

public abstract class BaseActivity extends android.support.v4.app.FragmentActivity {

	/**
	 * Both strings are resolved through the given context before being handed to showErrorPopup.
	 */
	static public void showErrorFromResources(Context context, int titleResId,
			int msgResId, boolean killProcess) {
		String title = context.getString(titleResId);
		String msg = context.getString(msgResId);
		showErrorPopup(context, title, msg, killProcess);
	}

	static public void showErrorPopup(Context context, String title,
			String msg, boolean killProcess) {
		// The error screen is found by an implicit action built from the package name, e.g.
		// package x.y gives x.y.ACTION_SHOW_ERROR, so an activity must declare that action for the
		// popup to appear.
		String ACTION_SHOW_ERROR = context.getPackageName()
				+ ".ACTION_SHOW_ERROR";
		try {
			Intent intent = new Intent(ACTION_SHOW_ERROR);
			intent.addCategory(Intent.CATEGORY_DEFAULT);
			// NEW_TASK lets callers pass a context that is not an activity, such as the
			// application context.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("title", title);
			intent.putExtra("message", msg);
			intent.putExtra("killProcess", killProcess);
			context.startActivity(intent);
		} catch (Exception e) {
			// Any launch failure, such as no activity handling the action, is logged and
			// swallowed; the caller gets no signal.
			Logger.error("BaseActivity", "", e);
		}
	}

	private String killAction = null;
	private IntentFilter killFilter = null;
	/**
	 * False until the first onResume, then set again on every resume.
	 */
	boolean networkAvailable = false;
	/**
	 * Set only in onCreate when the menu tree is not loaded; nothing in this class clears it.
	 */
	boolean killPending = false;

	/**
	 * Built at construction so onCreate and onDestroy register and unregister the same instance.
	 */
	private BroadcastReceiver killReceiver = new KillReceiver(this);

	// ------------------------------------------------------------------------
	// Callback

	public void onNetworkStateChanged(NetworkState state) {
		// Only disconnected acts: it shows the popup with killProcess true and then finishes this
		// screen; every other state is ignored.
		switch (state) {
		case disconnected: {
			String title = getString(R.string.popup_title);
			String msg = getString(R.string.popup_message_network_disconnected);
			showErrorPopup(BaseActivity.this, title, msg, true);
			this.finish();
		}
			break;
		default:
			break;
		}
	}

	// ------------------------------------------------------------------------
	// Helper methods

	public final boolean isKillPending() {
		return killPending;
	}

	public boolean isNetworkAvailable() {
		return networkAvailable;
	}

	/** No kill is pending and the network is up: the screen may do its work. */
	public final boolean isAppReady() {
		return !isKillPending() && isNetworkAvailable();
	}

	// ------------------------------------------------------------------------
	// Override methods

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		killAction = getPackageName() + ".ACTION_KILL_APP";
		killFilter = new IntentFilter(killAction);
		// Registered on the application context rather than the activity, so onDestroy must
		// unregister from that same context.
		getApplicationContext().registerReceiver(killReceiver, killFilter);

		Logger.info("BaseActivity",
				"Activity onCreate() for " + this.getClass().getCanonicalName());

		// Every screen but IntroActivity needs a loaded menu tree; without one it marks a kill
		// pending, schedules the kill and finishes, and subclasses must return after
		// super.onCreate when isKillPending is true.
		if (this instanceof IntroActivity == false) {
			MenuTreeManager menuTreeMgr = MenuTreeManager.getInstance();
			if (menuTreeMgr.isLoaded() == false) {
				killPending = true;
				KillMySelfReceiver.scheduleKill(this, true);
				this.finish();
			}
		}
	}

	@Override
	protected void onDestroy() {
		// Pairs with the registration in onCreate; unregistering a receiver that is not registered
		// throws IllegalArgumentException.
		getApplicationContext().unregisterReceiver(killReceiver);
		killReceiver = null;
		killFilter = null;

		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Checked on every resume, so a screen that comes back after the network dropped shows the
		// popup and finishes.
		boolean isAvailable = NetworkUtils.isNetworkAvailable(this);
		Logger.info("BaseActivity", "isNetworkAvailable[" + isAvailable + "]");

		if (isAvailable == false) {
			networkAvailable = false;
			Logger.warn("BaseActivity", "Network is not available.");
			onNetworkStateChanged(NetworkState.disconnected);
		} else {
			networkAvailable = true;
		}
	}
}
