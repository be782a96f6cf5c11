package com.ixdedor.worldcup.activity;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import com.ixdedor.worldcup.global.AppConfig;
import com.ixdedor.worldcup.util.Logger;
import com.ixdedor.worldcup.web.WebBridgeCallbacks;
import com.unionpay.UPPayAssistEx;

import java.net.URISyntaxException;

import org.json.JSONObject;

class UpmpWebListener implements WebBridgeCallbacks {
	final UpmpActivity activity;
	
	UpmpWebListener(UpmpActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public boolean handleUrl(WebView webView, final String url) {
		boolean retVal = false;

		if (url.startsWith("app://upmp") == true) {
			Intent intent = null;

			try {
				intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
			} catch (URISyntaxException e) {
				Logger.exception("UpmpActivity", e);
				// A malformed URI is logged and left to the WebView by returning false.
				return false;
			}

			if (intent == null) {
				Logger.error("UpmpActivity", "data is null!");
			} else {
				Uri uri = intent.getData();
				if (uri == null) {
					Logger.error("UpmpActivity", "data is null!!");
				} else {
					activity.certNo = uri.getQueryParameter("m_cert_no");
					activity.cardNo = uri.getQueryParameter("cno");
					String tn = uri.getQueryParameter("tn");

					Logger.debug("UpmpActivity", "tn : " + tn);

					String expectedCode = AppConfig.getResultSuccessCode();
					int startPayResult = UPPayAssistEx.startPay(activity, null, null, tn, expectedCode);
					// A startPay result of -1 leads to the plugin install call.
					if (startPayResult == -1) {
						UPPayAssistEx.installUPPayPlugin(activity);
					}
				}
			}
			retVal = true;
		}
		
		return retVal;
	}

	@Override
	public void onTitleChanged(String title) {
		// The incoming string is loaded as a URL in the activity's web fragment.
		activity.webFragment.loadUrl(title);
	}

	@Override
	public void onNavigate(String pageId) {
	}

	@Override
	public void onScriptEvent(String action, String resultStatus, JSONObject resultData) {
		activity.setTitleOnUi(action);
		activity.resultStatus = resultStatus;
		activity.resultData = resultData;
	}

	@Override
	public void onPageReady() {
	}

	@Override
	public void onPageClose() {
		// Finishes with whatever the last onScriptEvent stored, so the result depends on the
		// events received before the close.
		activity.finishWithResult(activity.resultStatus, activity.resultData);
	}

	@Override
	public boolean canGoBack() {
		return false;
	}
}
