/*
 * Forwards a package broadcast's data string to whichever scan service is running, tagged with the
 * int 64 under a key built by decode. In cache mode 1 the bundle goes to DroidXApkService. If that
 * service has no instance yet and receiver-register mode is on, ActivityDummy is started and the
 * bundle is posted to an InstallHandler, which reposts it every 500 ms until the service exists.
 * In any other mode the bundle goes to DroidXLibraryService, or is dropped if there is none.
 */
package net.melvivio.droidx3.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import net.melvivio.droidx3.apk.DroidXApkService;
import net.melvivio.droidx3.common.DXLog;
import net.melvivio.droidx3.common.ScanCache;
import net.melvivio.droidx3.library.com.ixdedor.worldcup.DroidXLibraryService;
import net.melvivio.droidx3.standalone.activity.ActivityDummy;
import net.melvivio.droidx3.standalone.data.SettingController;

public class PackageInstallReceiver extends BroadcastReceiver {
	private final String tag = PackageInstallReceiver.class.getSimpleName();
	
	InstallHandler handler = null;
	
	@Override
	public void onReceive(Context context, Intent intent) {
		DXLog.logDebug(tag, decode(ENCODED[49], ENCODED[49], ENCODED[49]) +  intent.getDataString());
		
		if (ScanCache.getCacheMode() == 1) {
			// A new handler is made on each broadcast, and InstallHandler reposts through this
			// field, so it must be set before any message is posted.
			handler = new InstallHandler(this);
			
			// SettingController 초기화 
			if (SettingController.getInstance() == null) {
				SettingController.SetContext( context.getApplicationContext() );
			}
			
			DroidXApkService service = DroidXApkService.getInstance();
			Bundle bundle = new Bundle();
			bundle.putInt(decode(ENCODED[0], ENCODED[0] >>> 2, (ENCODED[0] >>> 2) - 2), 64);
			bundle.putString(decode(ENCODED[8], ENCODED[49], ENCODED[49] + 1), intent.getDataString());
			bundle.putString(decode(ENCODED[17] - 1, ENCODED[7] - 1, ENCODED[7] - 1 - 2), decode(ENCODED[15], ENCODED[15] - 5, ENCODED[15] - 5));
			if (service != null) {
				service.sendMessage(bundle);
			} else {
				// Relies on the SettingController context set just above.
				if (SettingController.GetReceiverRegisterMode()) {
					Intent i = new Intent(context, ActivityDummy.class);
					i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
							   Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
					context.startActivity(i);
					
					// InstallHandler acts only on what == 1, and it keeps reposting a copy at the
					// same delay while DroidXApkService.getInstance() returns null.
					Message msg = new Message();
					msg.what = 1;
					msg.setData(bundle);
					handler.sendMessageDelayed(msg, 500);
				}
			}
		} else {
			// The library path sends only the int and the data string and has no retry.
			DroidXLibraryService libService = DroidXLibraryService.getInstance();
			if (libService != null) {
				Bundle b = new Bundle();
				b.putInt(decode(ENCODED[0], ENCODED[0] >>> 2, (ENCODED[0] >>> 2) - 2), 64);
				b.putString(decode(ENCODED[8], ENCODED[49], ENCODED[49] + 1), intent.getDataString());
				libService.sendMessage(b);
			}
		}
	}
	
	
	private static final byte[] ENCODED = new byte[] { 14, -73, 98, -13, 39, -6, 36, 4, 21, 27, 9, 25, 17, 13, 34, 6, 31, 11, 39, -6, 21, 21, 36, 8, 25, 18, 39, -6, 29, 24, 27, 12, 15, 13, 39, -6, 29, 24, 27, 12, 15, 13, 13, 21, 30, 19, 56, 24, 20, 0, 30, 19, -57, 54, 56, 16, 17, 27, -30, -7 };
	/**
	 * Builds a string of 15 - 2*size bytes. The first byte is first*27 + 73 cast to a byte, and
	 * each later byte adds ENCODED[index] - 19 to the running value, reading from index 46 -
	 * 2*offset onward. For example, size 5 gives five bytes from five table reads. The hibyte
	 * String constructor with 0 maps each byte to a char in the range 0–255.
	 */
	private static String decode(int offset, int size, int first)
	{
		int index = 45 - offset * 2;
		int value = first * 27 + 73;
		int length = 15 - size * 2;
		byte[] out = new byte[length];
		int pos = 0;
		for ( ;; ) {
			index++;
			int next = pos + 1;
			out[pos] = (byte)value;
			if( next == length ) return new String(out,0).intern();
			value = PackageInstallReceiver.ENCODED[index] + value - 19;
			pos = next;
		} 
	}
}
