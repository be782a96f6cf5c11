/*
 * Shows the service guide from the local file index.html in the guide directory, loaded as a file
 * URI into a web fragment. The close button finishes the screen, and back steps through the
 * fragment's history before leaving.
 */
package com.ixdedor.worldcup.activity;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.ixdedor.worldcup.R;
import com.ixdedor.worldcup.global.AppConfig;
import com.ixdedor.worldcup.web.WebViewFragment;

import java.io.File;

/**
 * 서비스 이용 가이드 액티비티.
 */
public class ServiceGuidActivity extends BaseActivity {

	/** 서비스 이용 가이드 프래그먼트 */
	private WebViewFragment webFragment = null;

	@Override
	public void onBackPressed() {
		if (webFragment != null) {
			if (!webFragment.onBackPressed()) {
				super.onBackPressed();
			}
		} else {
			super.onBackPressed();
		}
	}

	/** 액티비티에 포함된 버튼 클릭 시 호출된다. */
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
		if (!isKillPending()) {
			setContentView(R.layout.activity_service_guide);

			// The guide comes from its own directory, separate from the home page's main
			// directory.
			File mainDir = AppConfig.getServiceGuideDir(ServiceGuidActivity.this);
			String indexUrl = Uri.fromFile(new File(mainDir, "index.html")).toString();
			Bundle args = new Bundle();
			args.putString("mainUrl", indexUrl);
			args.putBoolean("selectImageDownloadEnabled", true);
			webFragment = new WebViewFragment();
			webFragment.setArguments(args);

			FragmentManager fm = getSupportFragmentManager();
			FragmentTransaction ft = fm.beginTransaction();
			ft.add(R.id.fragmentHodler, webFragment);
			ft.commit();
		}
	}

	@Override
	protected void onDestroy() {
		// Only the fragment reference is kept, so it is the only field cleared.
		webFragment = null;
		super.onDestroy();
	}
}
