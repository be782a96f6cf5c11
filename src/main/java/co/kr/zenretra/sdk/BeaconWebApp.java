package co.kr.zenretra.sdk;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import co.kr.zenretra.sdk.utils.L;

public class BeaconWebApp {

	private Context context;
	public static String featuredAppURLParams;
	
	public BeaconWebApp(Context context) {
		this.context = context;
	}
	
	/**
	 * Sets wflags even when url is empty, then opens BeaconWebView with url as FULLSCREEN_AD_URL.
	 * NEW_TASK allows a non-activity context. A null url throws.
	 */
	public void showFeaturedAppFullScreenAd(String url) {
		
		L.w("showFeaturedAppFullScreenAd");
        BeaconImageObject.wflags = true;
        
			if (url.length() == 0)
				return;
			Log.d("IGA", "Open Web View");

			Intent intent = new Intent(context, BeaconWebView.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("FULLSCREEN_AD_URL", url);
			context.startActivity(intent);
		
	}
	
}
