/*
 * Shows a titled web page in a web fragment, with a close button that finishes the screen. The
 * title and url extras give the heading and page. An optional extData extra holding a JSON object
 * is turned by FormHelper into form text and passed to the fragment as postData bytes. Back first
 * steps through the fragment's history and leaves the screen only when it cannot.
 */
package com.ixdedor.worldcup.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ixdedor.worldcup.R;
import com.ixdedor.worldcup.util.FormHelper;
import com.ixdedor.worldcup.util.Logger;
import com.ixdedor.worldcup.web.WebViewFragment;


import org.apache.http.util.EncodingUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 지도앱을 표시할 액티비티.
 */
public class MapActivity extends BaseActivity {

	private String title;
	
	private String url;
	
	/**
	 * Parsed extData. It stays null when the extra is absent, empty or not a JSON object.
	 */
	private JSONObject extData;

	/** WebView Fragment */
	private WebViewFragment webFragment = null;
	
	/** AlertDialog */
	private AlertDialog alertDialog = null;

	@Override
	public void onBackPressed() {
		if (webFragment != null) {
			// False from the fragment means it has no earlier page, so the activity's own back
			// handling runs.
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
			setContentView(R.layout.activity_map);

			// 액티비티 생성 시 인텐트에서 팝업창 제목과 페이지 URL를 얻어낸다.
			Intent intent = getIntent();
			title = intent.getStringExtra("title");
			url = intent.getStringExtra("url");
			// 추가 데이터가 있다면 얻어낸다.
			String extDataString = intent.getStringExtra("extData");
			byte[] postData = null;
			// An absent or empty extData means the fragment's arguments get no postData key.
			if (!TextUtils.isEmpty(extDataString)) {
				try {
					extData = new JSONObject(extDataString);
				} catch (JSONException ignore) {
					// 무시
					Logger.e("MapActivity", ignore);
				}
				// Text that is not a JSON object sends no form.
				if (extData != null) {
					FormHelper form = FormHelper.fromJson(extData);
					Logger.v("MapActivity", "postDataString[" + form.toString() + "]");
					postData = EncodingUtils.getBytes(form.toString(), "BASE64");
				}
			}
			
			// 팝업창 제목을 설정한다.
			TextView titleText = (TextView) findViewById(R.id.titleText);
			titleText.setText(title);

			// 웹앱 화면을 보여주기 위한 WebView Fragment 설정을 한다.
			Bundle args = new Bundle();
			args.putString("mainUrl", url);
			// Image download selection is off on this screen, unlike the home and reply screens.
			args.putBoolean("selectImageDownloadEnabled", false);
			if (postData != null) {
				args.putByteArray("postData", postData);
			}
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
		// A dialog still showing is dismissed before the references are dropped, so it does not
		// outlive the window.
		if (alertDialog != null && alertDialog.isShowing()) {
			alertDialog.dismiss();
		}
		alertDialog = null;
		webFragment = null;
		title = null;
		url = null;
		extData = null;
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();

		if (isNetworkAvailable()) {

		}
	}
}
