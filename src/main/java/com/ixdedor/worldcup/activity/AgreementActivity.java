/*
 * Shows a web page whose title and address come from the "title" and "url" intent extras, hosting
 * it in a WebViewFragment that is added to the layout at creation. Back presses go to that
 * fragment first, and the close button finishes the activity.
 */
package com.ixdedor.worldcup.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.ixdedor.worldcup.R;
import com.ixdedor.worldcup.web.WebViewFragment;

/**
 * 이용약관을 처리하기위한 Activity
 * 
 */
public class AgreementActivity extends BaseActivity {
	/**
	 * Set in onCreate and cleared in onDestroy. While it is null, back presses fall straight
	 * through to the default activity behaviour.
	 */
	private WebViewFragment webFragment = null;

	@Override
	public void onBackPressed() {
		// onBackPressed() returning true means the web view consumed the press; otherwise the
		// activity closes normally.
		if (webFragment != null) {
			if (webFragment.onBackPressed()) {
				// WebView가 처리함
			} else {
				super.onBackPressed();
			}
		} else {
			super.onBackPressed();
		}
	}

	/**
	 * Click handler for layout views. Only closeButton does anything; any other id is ignored.
	 */
	public void onButtonClick(View v) {
		switch (v.getId()) {
		case R.id.closeButton:
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// When isKillPending() is true, the rest of setup is skipped, so no fragment is added and
		// webFragment stays null.
		if (isKillPending()) {
			return;
		}
		
		setContentView(R.layout.activity_agreement);

		Intent intent = getIntent();
		String title = intent.getStringExtra("title");
		String targetUrl = intent.getStringExtra("url");

		((TextView) findViewById(R.id.titleText)).setText(title);

		Bundle bundle= new Bundle();
		bundle.putString("mainUrl", targetUrl);
		bundle.putBoolean("selectImageDownloadEnabled", true);
		webFragment = new WebViewFragment();
		webFragment.setArguments(bundle);

		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction tr = fm.beginTransaction();
		tr.add(R.id.fragmentHodler, webFragment);
		tr.commit();
	}

	@Override
	protected void onDestroy() {
		webFragment = null;
		super.onDestroy();
	}
}
