/*
 * Opens a web page in a WebViewFragment like the other detail screens, but it can also send the
 * page a POST body built from an optional "extData" JSON extra. Web bridge events go to a
 * Detail2WebListener bound to this activity. The title is set through an overridden setTitle that
 * posts the update to the UI thread, so it can be called from any thread.
 */
package com.ixdedor.worldcup.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;

import com.ixdedor.worldcup.R;
import com.ixdedor.worldcup.util.Logger;
import com.ixdedor.worldcup.util.FormHelper;
import com.ixdedor.worldcup.web.WebBridgeCallbacks;
import com.ixdedor.worldcup.web.WebViewFragment;


import org.apache.http.util.EncodingUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class Detail2Activity extends BaseActivity {
	private WebViewFragment webFragment = null;
	String extData = null;
	
	/**
	 * Handed to the fragment in onCreate so that web bridge callbacks reach this activity.
	 */
	private WebBridgeCallbacks webListener = new Detail2WebListener(this);
	
	@Override
	public void onBackPressed() {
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
	 * The title-bar back button reuses onBackPressed, so it steps back through web history before
	 * it closes the screen.
	 */
	public void onTitleButtonClick(View v) {
		switch (v.getId()) {
		case R.id.backButton:
			onBackPressed();
			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (isKillPending()) {
			return;
		}
		
		setContentView(R.layout.activity_detail2);

		Intent intent = getIntent();
		String title = intent.getStringExtra("title");
		String targetUrl = intent.getStringExtra("url");
		String extData = intent.getStringExtra("extData");
					
		byte[] postData = null;
		
		// A missing or empty extData leaves postData null, so no "postData" key is added and the
		// page loads without a body. Unparseable JSON is logged and has the same result.
		if( !TextUtils.isEmpty(extData)  ) {
			
			JSONObject obj = null;
			
			try {
				obj = new JSONObject(extData);
			} catch (JSONException e) {
				Logger.exception(this.getClass().getSimpleName(), e);
			}
			
			if (obj != null) {
				FormHelper fh = FormHelper.fromJson(obj);
				
				String postDataString = fh.toString();
				Logger.info("Detail2Activity", "postDataString[" + postDataString + "]");
				postData = EncodingUtils.getBytes(postDataString, "BASE64");
			}
		}

		setTitle(title);
		
		Bundle bundle= new Bundle();
		bundle.putString("mainUrl", targetUrl);
		bundle.putBoolean("selectImageDownloadEnabled", true);
		if (postData != null) {
			bundle.putByteArray("postData", postData);
		}
		
		webFragment = new WebViewFragment();
		webFragment.setCallback(webListener);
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
	
    @Override
    public void setTitle(CharSequence title) {
        runOnUiThread(new SetDetail2TitleRunnable(this, title));
    }
   
}
