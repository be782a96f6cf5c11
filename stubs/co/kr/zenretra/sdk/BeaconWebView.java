/*
 * Stand-in for the UNICON beacon SDK's full-screen ad page: shows the extra FULLSCREEN_AD_URL.
 */
package co.kr.zenretra.sdk;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

public class BeaconWebView extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WebView webView = new WebView(this);
		setContentView(webView);
		webView.loadUrl(getIntent().getStringExtra("FULLSCREEN_AD_URL"));
	}
}
