package net.melvivio.ap.adbobserver;

import android.content.Context;
import android.content.Intent;

/**
 * 
 * <p>Observer start, stop helper.</p>
 */
public class ADBCheckServiceHelper {
	
	
	
	/**
	 * Decodes an obfuscated string from the encoded string table.
	 * @param lengthKey Length of the decoded string minus 8
	 * @param start Shifts the start position in the table
	 * @param seed Shifts the value of the first character
    */
    private static String decodeString(int lengthKey, int start, int seed) {
        // Same scheme as the observer's decoder with other constants: starts at 110 minus the key,
        // each step subtracts 3 and adds the table byte at 41 - start + i. Length is the first
        // argument plus 8, e.g. 2 gives 10 bytes.
        final byte[] decodedChar = new byte[lengthKey + 8];

        int i;
        int c = 110 - seed;
        for (i = 0;; i++) {
            decodedChar[i] = (byte) c;
            if (i == decodedChar.length - 1) {
                break;
            }
            c -= 3;
            c += encodedStrings[41 - start + i];
        }

        return new String(decodedChar, 0);
    }

	/**
	 * Decodes the service action and extra keys; they must keep matching what ADBCheckObserver
	 * decodes, or the extras are not found.
	 */
	private final static byte[] encodedStrings = {95, 83, 33, 101, -6, 18, -67, 67, 8, -8, -2, -50, 54, 18, -63, 54, 6, 1, 16, -10, 20, -11, 16, 7, -14, 16, 8, 0, 1, 11, 8, -8, 16, -6, 9, -8, 12, -1, 6, 3, 10, 0, 13, 4, -12, 12, -6, 16};
	
	/**
	 * Daemon start
	 * @param context Calling activity context.
	 * @param listener ADB connect occurred event handler
	 * @return true : success, false : fail
	 */
	public static boolean startGuard(Context context, OnAdbCheckListener listener) {
		boolean ret = false;
		
		// A null context or listener returns false and starts nothing.
		if(context == null || listener == null) { 
		} else {
			try {
				Intent service = new Intent(decodeString(encodedStrings[18] - 1, 0x25, encodedStrings[27]));
				// Explicit, as services must be started from Android 5.0 on.
				service.setClass(context, ADBCheckObserver.class);
				// The listener itself is handed over, not a copy made through the intent.
				ADBCheckObserver.listener = listener;
				// Matches the 3000 ms default the observer falls back to.
				service.putExtra(decodeString(encodedStrings[8], encodedStrings[8] | 7, encodedStrings[29]), 3000);
				
				context.startService(service);
				ret = true;
			} catch(Exception e) {
			}
		}
		
		
		return ret;
	}
	
	/**
	 * Daemon start
	 * @param context Calling activity context.
	 * @param listener ADB connect occurred event handler
	 * @param second Daemon check term time second
	 * @return true : success, false : fail
	 */
	public static boolean startGuard(Context context, OnAdbCheckListener listener, int second) {
		boolean ret = false;
		
		// Accepts 1 to 300 seconds; e.g. 5 is sent as 5000 ms.
		if(context == null || listener == null || second <= 0 || second > 300) { 
		} else {
			try {
				Intent service = new Intent(decodeString(encodedStrings[18] - 1, 0x25, encodedStrings[27]));
				service.setClass(context, ADBCheckObserver.class);
				ADBCheckObserver.listener = listener;
				service.putExtra(decodeString(encodedStrings[8], encodedStrings[8] | 7, encodedStrings[29]), second * 1000);
				
				context.startService(service);
				ret = true;
			} catch(Exception e) {
			}
		}
		
		
		return ret;
	}
	
	/**
	 * Daemon stop
	 * @param context Calling activity context.
	 * @return true : success, false : fail
	 */
	public static boolean stopGuard(Context context) {
		boolean ret = false;
		
		try {
			// True whenever stopService does not throw, even if nothing was running; a null
			// context ends up as false.
			context.stopService(new Intent(decodeString(encodedStrings[18] - 1, 0x25, encodedStrings[27])).setClass(context, ADBCheckObserver.class));
			ret = true;
		} catch(Exception err) {
		}
		
		return ret;
	}
}
