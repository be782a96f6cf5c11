/*
 * Builds the per-banner storage layout. The base activeAD folder sits on external app storage when
 * that is writable, otherwise on internal storage, and holds one folder per banner code with
 * ADList.xml and a BannerContents folder. The directory getters create missing folders before
 * returning.
 */
package com.teldezo.activead.android.net;

import android.content.Context;

import java.io.File;

public class AdStorage {
	public static final File getBaseDir(Context context) {
		File path = null;

		File extPath = context.getExternalFilesDir(null);
		if (extPath != null && extPath.exists() && extPath.canWrite())
			path = new File(extPath, "/activeAD/");
		else
			path = new File(context.getFilesDir(), "/activeAD/");

		if (!path.exists())
			path.mkdirs();

		return path;
	}

	public static final File getAdDir(Context context, String bannerCode) {
		File result = new File(getBaseDir(context), "/"+bannerCode+"/");
		if( !result.exists() ) {
			result.mkdirs();
		}
		
		return result;
	}
	
	public static final File getAdListFile(Context context, String bannerCode) {
		return new File(getAdDir(context, bannerCode), "/ADList.xml");
	}
	
	public static final File getBannerContentsDir(Context context, String bannerCode){
		// The banner code appears twice in the path; for example, code B1 gives
		// base/B1/BannerContents/B1.
		File contentsDir = new File(getAdDir(context, bannerCode), "/BannerContents/"+bannerCode+"/");
		if( !contentsDir.exists() ) {
			contentsDir.mkdirs();
		}
		
		return contentsDir;
	}
}
