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

/**
 * Forwards each package broadcast to the active scanning service as a Bundle holding the int 64
 * and the intent's data string.
 */
public class PackageInstallReceiver extends BroadcastReceiver {
	private final String tag = PackageInstallReceiver.class.getSimpleName();
	
	InstallHandler handler = null;
	
	@Override
	public void onReceive(Context context, Intent intent) {
		byte logIndex = ENCODED[49];
		DXLog.logDebug(tag, decode(logIndex, logIndex, logIndex) +  intent.getDataString());
		
		// Cache mode 1 sends to DroidXApkService and adds a third string entry. Any other mode
		// sends only the first two entries to DroidXLibraryService.
		if (ScanCache.getCacheMode() == 1) {
			// A new handler is made for each broadcast. It binds to the Looper of the thread
			// running onReceive.
			handler = new InstallHandler(this);
			
			// SettingController 초기화 
			if (SettingController.getInstance() == null) {
				SettingController.SetContext( context.getApplicationContext() );
			}
			
			DroidXApkService service = DroidXApkService.getInstance();
			Bundle bundle = new Bundle();
			byte typeOffset = ENCODED[0];
			int typeSize = typeOffset >>> 2;
			bundle.putInt(decode(typeOffset, typeSize, typeSize - 2), 64);
			byte dataOffset = ENCODED[8];
			byte dataSize = ENCODED[49];
			bundle.putString(decode(dataOffset, dataSize, dataSize + 1), intent.getDataString());
			int extraOffset = ENCODED[17] - 1;
			int extraSize = ENCODED[7] - 1;
			String extraKey = decode(extraOffset, extraSize, extraSize - 2);
			byte valueOffset = ENCODED[15];
			int valueSize = valueOffset - 5;
			bundle.putString(extraKey, decode(valueOffset, valueSize, valueSize));
			if (service != null) {
				service.sendMessage(bundle);
			} else {
				// With no service instance, the event is kept only in receiver-register mode. An
				// activity is started and the same bundle goes to the handler after 500 ms.
				// Otherwise the event is dropped.
				if (SettingController.GetReceiverRegisterMode() && service == null) {
					Intent i = new Intent(context, ActivityDummy.class);
					i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
							   Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
					context.startActivity(i);
					
					Message msg = new Message();
					msg.what = 1;
					msg.setData(bundle);
					handler.sendMessageDelayed(msg, 500);
				}
			}
		} else {
			DroidXLibraryService libService = DroidXLibraryService.getInstance();
			if (libService != null) {
				Bundle b = new Bundle();
				byte typeOffset = ENCODED[0];
				int typeSize = typeOffset >>> 2;
				b.putInt(decode(typeOffset, typeSize, typeSize - 2), 64);
				byte dataOffset = ENCODED[8];
				byte dataSize = ENCODED[49];
				b.putString(decode(dataOffset, dataSize, dataSize + 1), intent.getDataString());
				libService.sendMessage(b);
			}
		}
	}
	
	
	private static final byte[] ENCODED = new byte[] { 14, -73, 98, -13, 39, -6, 36, 4, 21, 27, 9, 25, 17, 13, 34, 6, 31, 11, 39, -6, 21, 21, 36, 8, 25, 18, 39, -6, 29, 24, 27, 12, 15, 13, 39, -6, 29, 24, 27, 12, 15, 13, 13, 21, 30, 19, 56, 24, 20, 0, 30, 19, -57, 54, 56, 16, 17, 27, -30, -7 };
	private static int seed;
	static { seed=150; }
	/**
	 * Builds an interned string of 15 - 2*size bytes; size 3 gives 9 bytes, and size must be 7 or
	 * less. The first byte is first*27+73, and each next byte adds the following table entry minus
	 * 19, starting at index 46 - 2*offset. Each byte becomes one char with a zero high byte.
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
