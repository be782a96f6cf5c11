/*
 * Shows a titled web page in a web fragment, taking the title, url and optional JSON extData from
 * the launching intent. When extData parses as a JSON object, FormHelper turns it into form text
 * that is passed to the fragment as postData bytes. The close button finishes the screen, and back
 * finishes only when the fragment has no earlier page.
 */
package com.ixdedor.worldcup.activity;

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
 * Keeps only the fragment as state; the title, url and form data are local to onCreate.
 */
public class ReplyActivity extends BaseActivity {

	/** 웹뷰 프래그먼트 */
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
			setContentView(R.layout.activity_reply);

			// 액티비티 생성 시 인텐트에서 제목과 URL, 추가 데이터를 얻어낸다.
			Intent intent = getIntent();
			String title = intent.getStringExtra("title");
			String url = intent.getStringExtra("url");
			String extDataString = intent.getStringExtra("extData");
			byte[] postData = null;
			if (!TextUtils.isEmpty(extDataString)) {
				// This is local and starts null on each creation, so a parse failure leaves it
				// null and no form is sent.
				JSONObject extData = null;
				try {
					extData = new JSONObject(extDataString);
				} catch (JSONException ignore) {
					// 무시
					Logger.e("ReplyActivity", ignore);
				}
				// Text that is not a JSON object sends no form.
				if (extData != null) {
					FormHelper form = FormHelper.fromJson(extData);
					Logger.v("ReplyActivity", "postDataString[" + form.toString() + "]");
					postData = EncodingUtils.getBytes(form.toString(), "BASE64");
				}
			}
			
			// 제목을 설정한다.
			TextView titleText = (TextView) findViewById(R.id.titleText);
			titleText.setText(title);

			// WebView를 위한 프래그먼트를 설정한다.
			Bundle args = new Bundle();
			args.putString("mainUrl", url);
			// Image download selection is on here, as on the home screen.
			args.putBoolean("selectImageDownloadEnabled", true);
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
		webFragment = null;
		super.onDestroy();
	}
}
