package co.kr.zenretra.sdk;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import co.kr.zenretra.sdk.utils.L;

public class BeaconWebApp {

	private Context context;
	private String currencyID;
	public static String featuredAppURLParams;
	
	public BeaconWebApp(Context context) {
		this.context = context;
	}
	
	/**
	 * Sets wflags even when obj is empty, then opens BeaconWebView with obj as FULLSCREEN_AD_URL.
	 * NEW_TASK allows a non-activity context. A null obj throws.
	 */
	public void showFeaturedAppFullScreenAd(String obj) {
		
		L.w("showFeaturedAppFullScreenAd");
        BeaconImageObject.wflags = true;
        
			if (obj.length() == 0)
				return;
			Log.d("IGA", "Open Web View");

			Intent intent = new Intent(context, BeaconWebView.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("FULLSCREEN_AD_URL", obj);
			context.startActivity(intent);
		
	}
	
}
