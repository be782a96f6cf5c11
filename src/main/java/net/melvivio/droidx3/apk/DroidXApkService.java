package net.melvivio.droidx3.apk;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import net.melvivio.droidx3.library.com.ixdedor.worldcup.DroidXLibraryService;

/**
 * The standalone-APK side of the DroidX service. In this app the library service does the work:
 * requests are handed on to it. getInstance is null unless this service runs.
 */
public class DroidXApkService extends Service {
	private static DroidXApkService instance = null;

	public static DroidXApkService getInstance() {
		return instance;
	}

	public void sendMessage(Bundle request) {
		DroidXLibraryService service = DroidXLibraryService.getInstance();
		if (service != null)
			service.sendMessage(request);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}

	@Override
	public void onDestroy() {
		instance = null;
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
