/*
 * Hosts a web view for an order flow and returns its outcome to the caller. onCreate reads a title
 * and an optional JSON inputParam extra, turns the JSON into form data posted with the order page,
 * and adds a WebViewFragment wired to UpmpWebListener. A result from the activity started with
 * request code 10 is forwarded to the result action url with certNo, cardNo and pay_result.
 * finishWithResult stores a status and data, maps the status to a result code and finishes; back
 * and close end with the stored result or with cancel.
 */
package com.ixdedor.worldcup.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.ixdedor.worldcup.R;
import com.ixdedor.worldcup.global.AppConfig;
import com.ixdedor.worldcup.util.FormHelper;
import com.ixdedor.worldcup.util.Logger;
import com.ixdedor.worldcup.web.WebBridgeCallbacks;
import com.ixdedor.worldcup.web.WebViewFragment;


import org.apache.http.util.EncodingUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class UpmpActivity extends BaseActivity {

	WebViewFragment webFragment = null;
	private JSONObject inputParams;

	String certNo = null;
	String cardNo = null;

	/**
	 * Posts the title change to the UI thread, so callers on other threads may use it.
	 */
	void setTitleOnUi(String title) {
		Runnable runnable = new SetUpmpTitleRunnable(this, title);
		this.runOnUiThread(runnable);
	}
	
	String resultStatus = null;
	JSONObject resultData = null;
	/**
	 * success gives RESULT_OK, cancel gives RESULT_CANCELED, and any other status, null included,
	 * gives RESULT_FIRST_USER. The launching intent is reused as result data and carries outParam,
	 * the data's JSON text, only when data is non-null.
	 */
	final void finishWithResult(String status, JSONObject data) {
		resultStatus = status;
		resultData = data;

		Intent intent = getIntent();
		if (resultData != null) {
			intent.putExtra("outParam", resultData.toString());
		}
		
		if ("success".equals(status)) {
			setResult(Activity.RESULT_OK, intent);
		} else if ("cancel".equals(status)) {
			setResult(Activity.RESULT_CANCELED, intent);
		} else {
			setResult(Activity.RESULT_FIRST_USER, intent);
		}
		
		finish();
	}

	// ------------------------------------------------------------------------
	// Callbacks implementation
	
	private WebBridgeCallbacks webCallback = new UpmpWebListener(this);

	// ------------------------------------------------------------------------
	// Override methods

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent idata) {
		if (requestCode == 10) { // UPMP
			Logger.info("UpmpActivity", "UPMP");
			if (resultCode == Activity.RESULT_OK) {
				Logger.info("UpmpActivity", "ok");
				String url = AppConfig.getUpmpResActionUrl();
				// The returned intent must be non-null and carry extras; getExtras returns null
				// when there are none and this line then throws.
				String resultStr = idata.getExtras().getString("pay_result"); // 결제결과값

				FormHelper form = new FormHelper("m_cert_no", certNo);
				form.put("cno", cardNo);
				form.put("result", resultStr);
				// The form built from certNo, cardNo and the pay result is appended after ?, and
				// the page loads in the same web fragment.
				url = url + "?" + form.build();

				webFragment.loadUrl(url);
			} else if (resultCode == Activity.RESULT_CANCELED) {
				Logger.info("UpmpActivity", "canceled");
			} else {
				Logger.info("UpmpActivity", "error?");
			}
		} else {
			super.onActivityResult(requestCode, resultCode, idata);
		}
	}
	
	@Override
	public void onBackPressed() {
		// With no stored status back means cancel; otherwise it replays what is stored, so a
		// stored success still ends with RESULT_OK.
		if (resultStatus == null) {
			finishWithResult("cancel", null);
		} else {
			finishWithResult(resultStatus, resultData);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (isKillPending() == true) {
			return;
		}

		setContentView(R.layout.activity_upmp);
		
		// Get parameters from extra
		Intent intent = getIntent();
		String title = intent.getStringExtra("title");
		String inputParam = intent.getStringExtra("inputParam");

		// Make post data
		byte[] postData = null;
		// A missing or empty inputParam sends no post data.
		if (!TextUtils.isEmpty(inputParam)) {
			try {
				inputParams = new JSONObject(inputParam);
			} catch (JSONException e) {
				Logger.error("UpmpActivity", e);
			}
			
			// Text that is not a JSON object sends no form.
			if (inputParams != null) {
				FormHelper form = FormHelper.fromJson(inputParams);
				Logger.info("UpmpActivity", "postDataString[" + form.toString() + "]");
				// The form text becomes the postData bytes placed in the fragment's bundle.
				postData = EncodingUtils.getBytes(form.toString(), "BASE64");
			}
		}

		setTitleOnUi(title);
		String mainUrl = AppConfig.getServerUrl() + AppConfig.getUpmpOrderPath();

		// Create fragment
		Bundle bundle = new Bundle();
		bundle.putString("mainUrl", mainUrl);
		bundle.putBoolean("selectImageDownloadEnabled", false);

		if (postData != null) {
			bundle.putByteArray("postData", postData);
		}
		webFragment = new WebViewFragment();
		webFragment.setArguments(bundle);
		webFragment.setCallback(webCallback);

		android.support.v4.app.FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		// Only one fragment is added, and webFragment keeps the reference that onActivityResult
		// loads into.
		transaction.add(R.id.fragmentHodler, webFragment);
		transaction.commit();
	}

	@Override
	protected void onDestroy() {
		webFragment = null;
		inputParams = null;
		
		certNo = null;
		cardNo = null;
		
		resultStatus = null;
		resultData = null;
		
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();

		if (isNetworkAvailable() == false) {
			return;
		}
	}

	// ------------------------------------------------------------------------
	// Click listeners

	public void onButtonClick(View button) {
		switch (button.getId()) {
		case R.id.closeButton: {
			// Close ends the screen the same way as back.
			if (resultStatus == null) {
				finishWithResult("cancel", null);
			} else {
				finishWithResult(resultStatus, resultData);
			}
		}
			break;
		default:
			break;
		}
	}
}
