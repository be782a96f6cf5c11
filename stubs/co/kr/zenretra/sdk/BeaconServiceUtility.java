/*
 * Stand-in for the UNICON beacon SDK's BeaconServiceUtility: starts the SDK's background
 * BeaconDetactorService with the app key and the app to open from its notifications.
 */
package co.kr.zenretra.sdk;

import android.content.Context;
import android.content.Intent;

public class BeaconServiceUtility {
	private final Context context;
	private final String appKey;
	private final String packageName;
	private final String className;

	public BeaconServiceUtility(Context context, String appKey, String packageName, String className) {
		this.context = context;
		this.appKey = appKey;
		this.packageName = packageName;
		this.className = className;
	}

	public void onStart() {
		Intent intent = new Intent(context, BeaconDetactorService.class);
		intent.putExtra("extraAppky", appKey);
		intent.putExtra("extraApppname", packageName);
		intent.putExtra("extraAppcname", className);
		context.startService(intent);
	}

	/** The started service runs on; there is no binding to let go of. */
	public void onStop() {
	}
}
