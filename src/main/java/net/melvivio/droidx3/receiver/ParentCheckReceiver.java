/*
 * Checks whether the process named in a decoded intent extra is still running. If it is not, or
 * the extra is missing or blank, it cancels notification -60876 and the alarm PendingIntent that
 * targets this receiver. In cache mode 1 it searches the running app processes by name, and in
 * mode 2 it searches the process of up to 1000 running services. In any other mode nothing
 * matches, so the parent is treated as stopped. onReceive stores the Context that the other
 * methods read, so it must run before them.
 */
package net.melvivio.droidx3.receiver;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.List;

import net.melvivio.droidx3.common.DXLog;
import net.melvivio.droidx3.common.ScanCache;

public class ParentCheckReceiver extends BroadcastReceiver {
	private final String tag = ParentCheckReceiver.class.getSimpleName();
	
	/**
	 * Set on each onReceive and read by checkAppRunning and cancelAlarm.
	 */
	private Context context = null;

	@Override
	public void onReceive(Context context, Intent intent) {
		this.context = context;
		checkAppRunning(intent);
	}

	@SuppressWarnings("deprecation")
	private void checkAppRunning(Intent intent) {
		boolean parentIsRunning = false;
		
		String parent = intent.getStringExtra(decode(-ENCODED[7], -ENCODED[17], ENCODED[70] - 1));
		// A missing or whitespace-only name gets the same cleanup as a stopped parent, then
		// returns early.
		if (parent == null || parent.trim().length() == 0) {
			// parent가 없다면 실행중이 아닌 것으로 판단
			DXLog.logDebug(tag, decode(ENCODED[70] - 1, ENCODED[8], -ENCODED[19]));
			((NotificationManager)context.getSystemService(decode(30, 25, ENCODED[66] + 1))).cancel(-60876);
			cancelAlarm();
			return;
		}

		ActivityManager am = (ActivityManager) context.getSystemService(decode(-ENCODED[28], ENCODED[35], -ENCODED[69]));
		if (ScanCache.getCacheMode() == 1) {
			final List<ActivityManager.RunningAppProcessInfo> procList = am.getRunningAppProcesses();
			for ( ActivityManager.RunningAppProcessInfo procInfo : procList) {
				if (procInfo.processName.equals(parent)) {
					parentIsRunning = true;
					break;
				}
			}
		} else if (ScanCache.getCacheMode() == 2) {
			// Only the first 1000 services returned are compared; a match past that limit is not
			// seen.
			final List<ActivityManager.RunningServiceInfo> procList = am.getRunningServices(1000);
			for ( ActivityManager.RunningServiceInfo procInfo : procList) {
				if (procInfo.process.equals(parent)) {
					parentIsRunning = true;
					break;
				}
			}
		}
		
		// Stays false for modes other than 1 and 2.
		if (!parentIsRunning) {
			DXLog.logDebug(tag, decode(ENCODED[70] - 1, ENCODED[8], -ENCODED[19])); 
			((NotificationManager)context.getSystemService(decode(30, 25, ENCODED[66] + 1))).cancel(-60876);
			cancelAlarm();
		}
	}
	
	private void cancelAlarm() {
		AlarmManager am = (AlarmManager) context.getSystemService(decode(-ENCODED[28], 36, -ENCODED[47]));
		// Request code 0, flags 0 and an intent for this same component let am.cancel remove any
		// alarm set with an intent that Intent.filterEquals treats as equal.
		PendingIntent pi = PendingIntent.getBroadcast(context, 0, new Intent(context, ParentCheckReceiver.class), 0);
		am.cancel(pi);
	}
	private static final byte[] ENCODED = new byte[] { 79, -125, -28, 89, -9, -24, 4, -20, 6, -18, -12, -24, -24, 6, -16, -13, 77, -40, -54, -7, 73, -53, -40, -12, 77, -76, -26, 8, -17, -8, -8, -12, 4, -4, -10, -1, -5, -26, 4, -13, -6, -18, 4, -24, -2, -27, 18, -22, -8, -12, 4, -4, -10, -1, -5, -26, 4, -13, -6, 8, -24, 8, -24, 6, -16, -13, 14, -22, 6, -19, 1 };
	/**
	 * Produces 27 - size bytes. The first byte is first + 80, and each next byte is the previous
	 * value minus ENCODED[index] minus 7, reading from index offset + 5 onward. For example, size
	 * 20 gives 7 bytes.
	 */
	private static String decode(int first, int offset, int size)
	{
		int value = first + 80;
		int index = offset + 4;
		int length = 27 - size;
		byte[] out = new byte[length];
		int last = length - 1;
		int pos = 0;
		while(true) {
			out[pos] = (byte)value;
			index++;
			int next = pos + 1;
			if( pos == last ) return new String( out, 0 ).intern();
			value = -ParentCheckReceiver.ENCODED[index] + value - 7;
			pos = next;
		}
	}
}
