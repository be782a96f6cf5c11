/*
 * Takes the data URI of a broadcast, removes a decoded prefix by its length to get a path, and
 * forwards the path with the int 65 to the active scan service. In cache mode 1 the target is
 * DroidXApkService, with one more decoded string pair; in other modes it is DroidXLibraryService.
 * If there is no service instance, the event is dropped with no retry.
 */
package net.melvivio.droidx3.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import net.melvivio.droidx3.apk.DroidXApkService;
import net.melvivio.droidx3.common.DXLog;
import net.melvivio.droidx3.common.ScanCache;
import net.melvivio.droidx3.library.com.ixdedor.worldcup.DroidXLibraryService;

public class SDCardMountedReceiver extends BroadcastReceiver {
	private final String tag = SDCardMountedReceiver.class.getSimpleName();

	@Override
	public void onReceive(Context context, Intent intent) {
		String data = intent.getData().toString();
		// Only the prefix's length is used, so the URI is assumed to begin with that prefix.
		String path = data.substring(decode(ENCODED[7], ENCODED[60], ENCODED[11]).length());
		DXLog.logDebug(tag, decode(ENCODED[60], -ENCODED[6], -ENCODED[52]) + path);
		
		if (ScanCache.getCacheMode() == 1) {
			DroidXApkService sv = DroidXApkService.getInstance();
			if (sv != null) {
				Bundle b = new Bundle();
				// -ENCODED[8] is 15, and 15 & 2 is 2, so this call is decode(15, 2, 5).
				b.putInt(decode(-ENCODED[8], -ENCODED[8] & 2, (-ENCODED[8] & 2) + 3), 65);
				// seed is 119, and 119 & 0xa is 2, giving offset 2.
				b.putString(decode(-ENCODED[42], seed & 0xa, -ENCODED[40]), path);
				b.putString(decode(-ENCODED[8], -ENCODED[8] & 2, -ENCODED[47]), decode(-ENCODED[38], -ENCODED[38] >>> 2, -ENCODED[50]));
				sv.sendMessage(b);
			}
		} else {
			DroidXLibraryService libService = DroidXLibraryService.getInstance();
			if (libService != null) {
				Bundle b = new Bundle();
				b.putInt(decode(-ENCODED[8], -ENCODED[8] & 2, (-ENCODED[8] & 2) + 3), 65);
				b.putString(decode(-ENCODED[42], seed & 0xa, -ENCODED[40]), path);
				libService.sendMessage(b);
			}
		}
	}
	private static final byte[] ENCODED = new byte[] { 107, 30, 118, -103, -29, -29, -19, 17, -15, -26, -46, -1, -28, -28, -43, -15, -32, -25, -46, -1, -36, -31, -34, -19, -22, -20, -46, -1, -36, -31, -34, -19, -22, -20, -20, -28, -37, -26, -11, -25, -56, -43, -12, 42, -62, -63, -35, -13, -24, -43, -21, -29, -33, 63, -61, -63, -23, -24, -34, 23, 0, -46, -1, -33, -29, -29, -19, -20, -43, -11, -45, -14 };
	/**
	 * Set only by the static initializer and used as a masked offset.
	 */
	private static int seed;
	static { seed=119; }
	/**
	 * Produces 24 - size bytes. The first byte is 102 - first, and each next byte is the previous
	 * value minus ENCODED[index] minus 26, reading from index offset + 5 onward.
	 */
	private static String decode(int size, int first, int offset)
	{
		int length = 24 - size; 
		int value = 102 - first;
		int index = offset + 4;
		byte[] out = new byte[length];
		int last = length - 1;
		int pos = 0;
		while(true) {
			index++;
			out[pos] = (byte)value;
			if ( pos == last ) return new String(out, 0).intern();
			pos++;
			value = -SDCardMountedReceiver.ENCODED[index] + value - 26;
		}
	}	
}
