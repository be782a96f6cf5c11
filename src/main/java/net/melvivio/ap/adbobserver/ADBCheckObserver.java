package net.melvivio.ap.adbobserver;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Service that, while running, polls through CheckHandler and reports to the static listener.
 * onBind returns null, so it can only be started, never bound.
 */
public class ADBCheckObserver extends Service {
	public static final String INTENT_EXTRAKEY_LISTENER = "listener";
	public static final String INTENT_EXTRAKEY_PERIODMILLS = "checkperiodmills";
	/**
	 * Both decoders' input: entries here are also passed as decodeString arguments, so changing
	 * any byte changes several decoded strings at once.
	 */
	static final byte[] encodedStrings = new byte[] { 0x8, -47, 114, 61, 13, 5, -5, 2, -45, 2, 34, -32, 5, -3, 17, 4, -15, -3, 5, 4, -6, -3, 13, -11, 11, -4, 13, -7, 6, -1, 2, -5, -15, 19, 5, -8, 1, 17, -7, 11, -11, -13, 2, 2, 0, 5, -3, 17, 4, -15, -23, 15, 1, -8, 9, 71, -82, 7, 81, -67, -17, 21, 4, -16, 3, 17, 71, -82, 7, 1, 82, -65, -10, 4, 2, 14, -11, 12, 9, -5, 6, 3, 4, -5, 6, -1, 0 };
	static int tagSeed = 24;
	public static int CHECK_TIME_MILLS = 3000;

	static boolean running = false;
	static OnAdbCheckListener listener;
	private CheckHandler handler = new CheckHandler(this, this);
	
	/**
	 * Decodes an obfuscated string from the encoded string table.
	 * @param lengthKey Length of the decoded string minus 3
	 * @param start Shifts the start position in the table
	 * @param seed Shifts the value of the first character
    */
    static String decodeString(int lengthKey, int start, int seed) {
        // Output length is the first argument plus 3, e.g. 2 gives 5 bytes. Each byte is the
        // previous one plus 2 minus the table byte at 78 - start + i, which must stay inside the
        // table.
        final byte[] decodedChar = new byte[lengthKey + 3];

        int i;
        int c = 115 - seed;
        for (i = 0;; i++) {
            decodedChar[i] = (byte) c;
            if (i == decodedChar.length - 1) {
                break;
            }
            c += 2;
            c -= encodedStrings[78 - start + i];
        }

        return new String(decodedChar, 0);
    }

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		// running is cleared first so that a message already queued stops instead of polling
		// again.
		running = false;
		handler.sendEmptyMessage(0);
		handler.removeCallbacksAndMessages(this);
		handler = null;
	}
	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		
		// The system passes a null intent when it restarts a killed service; then no period is read,
		// polling never starts and the service stops itself.
		if(intent==null) {
			stopSelf();
	        try {
	                finalize();
	        } catch (Throwable e) {
	                e.printStackTrace();
	        }
		} else {
			// The listener was set by ADBCheckServiceHelper. The period is stored in a static, so
			// every later handler cycle uses it; 3000 ms when the extra is absent.
			CHECK_TIME_MILLS = intent.getIntExtra(decodeString(encodedStrings[4], encodedStrings[3], - encodedStrings[63]), 3000);
		
	
			running = true;
			handler.sendEmptyMessageDelayed(0, CHECK_TIME_MILLS);	
			
		}
	}
}
