/*
 * Shows a login web page in a web fragment whose bridge callbacks go to a NewLoginWebViewCallback
 * bound to this activity. The title and url extras give the heading and page. An optional JSON
 * extData extra becomes postData form bytes through FormHelper. setTitle is overridden to post the
 * change as a runnable to the UI thread, so it can be called from any thread, including onCreate.
 */
package com.ixdedor.worldcup.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;

import com.ixdedor.worldcup.R;
import com.ixdedor.worldcup.util.FormHelper;
import com.ixdedor.worldcup.util.Logger;
import com.ixdedor.worldcup.web.WebBridgeCallbacks;
import com.ixdedor.worldcup.web.WebViewFragment;


import org.apache.http.util.EncodingUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 로그인이 처리되는 액티비티.
 */
public class NewLoginActivity extends BaseActivity {

	private String title;
	
	private String url;
	
	/**
	 * Parsed extData. It stays null when the extra is absent, empty or not a JSON object, and then
	 * no form is sent.
	 */
	private JSONObject extData;
	
	/** WebView Fragment */
	WebViewFragment webFragment = null;
	
	/** AlertDialog */
	private AlertDialog alertDialog = null;

	/** 웹뷰 이벤트 리스너 */
	private WebBridgeCallbacks eventListener = new NewLoginWebViewCallback(this);
	
	@Override
	public void onBackPressed() {
		if (webFragment != null) {
			// False from the fragment means it has no earlier page, so the activity's own back
			// handling closes the screen.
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
			setContentView(R.layout.activity_new_login);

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
					Logger.e("NewLoginActivity", ignore);
				}
				// Text that is not a JSON object sends no form.
				if (extData != null) {
					FormHelper form = FormHelper.fromJson(extData);
					Logger.v("NewLoginActivity", "postDataString[" + form.toString() + "]");
					postData = EncodingUtils.getBytes(form.toString(), "BASE64");
				}
			}
			
			// 팝업창 제목을 설정한다.
			setTitle(title);

			// 웹앱 화면을 보여주기 위한 WebView Fragment 설정을 한다.
			Bundle args = new Bundle();
			args.putString("mainUrl", url);
			args.putBoolean("selectImageDownloadEnabled", false);
			if (postData != null) {
				args.putByteArray("postData", postData);
			}
			webFragment = new WebViewFragment();
			// The callback is attached before the fragment is added and committed, so it is in
			// place for the fragment's first page.
			webFragment.setCallback(eventListener);
			webFragment.setArguments(args);

			FragmentManager fm = getSupportFragmentManager();
			FragmentTransaction ft = fm.beginTransaction();
			ft.add(R.id.fragmentHodler, webFragment);
			ft.commit();
		}
	}

	@Override
	protected void onDestroy() {
		// A dialog still showing is dismissed before the references are dropped.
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

	/**
	 * Because of this override, the setTitle call in onCreate also goes through the runnable
	 * rather than setting the title directly.
	 */
	@Override
	public void setTitle(final CharSequence title) {
		// 제목 변경은 UI 스레드에서 처리한다.
		runOnUiThread(new NewLoginTitleRunnable(this, title));
	}
}
