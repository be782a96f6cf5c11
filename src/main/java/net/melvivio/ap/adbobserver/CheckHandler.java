package net.melvivio.ap.adbobserver;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;

/**
 * One poll per message: runs the decoded command, scans its output and reposts itself while
 * running.
 */
final class CheckHandler extends Handler {

	private WeakReference<ADBCheckObserver> observerRef;
	private ADBCheckObserver owner;

	CheckHandler(ADBCheckObserver observer, ADBCheckObserver owner) {
		observerRef = new WeakReference<ADBCheckObserver>(observer);
		this.owner = owner;
	}

	@Override
	public final void handleMessage(Message message) {
		// Once the reference is cleared, the message does nothing and the polling chain ends.
		ADBCheckObserver ao = observerRef.get();

		if (ao != null) {
			if (ADBCheckObserver.running) {
				Runtime runTime = Runtime.getRuntime();
				Process process = null;
				try {
					// the command is stored as a hexadecimal string
					String ccss = ao.decodeString(ao.encodedStrings[57], ao.encodedStrings[44], ao.encodedStrings[44] | 0x3c);
					// array length = hexadecimal ccss length / 2
					byte[] ddddd = new byte[ccss.length() / 2];
					int count = 0;
					// ccss must have even length; each hex pair becomes one byte, e.g. "4a" gives
					// 74. Pairs above 7f make parseByte throw, which lands in the catch.
					for (int i = 0; i < ccss.length(); i += 2) {
						ddddd[count++] = Byte.parseByte(ccss.substring(i, i + 2), 16);
					}
					process = runTime.exec(new String(ddddd));

					BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
					String line = null;
					while ((line = reader.readLine()) != null) {
						Log.i(ao.decodeString(ao.encodedStrings[57], 0x25, 0x32), line);
						// The first matching line notifies the listener once and stops reading;
						// later cycles can report again.
						if (line.startsWith(ao.decodeString(ao.encodedStrings[7], ao.encodedStrings[7] | 0x48, ao.encodedStrings[44])) && !line.contains(ao.decodeString(ao.encodedStrings[44], ao.encodedStrings[44] | 0x2e, ao.encodedStrings[70] + 1))) {
							ADBCheckObserver.listener.onAdbConnection(owner);
							break;
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					Log.e(ao.decodeString(ao.encodedStrings[57], ao.encodedStrings[55] - 1, 0x32), ao.decodeString(ao.tagSeed + 2, ao.tagSeed + 2 + 2, ao.tagSeed + 2 + 2 + 2));
				} finally {
					// Ends the poll's process and closes its streams.
					if (process != null) {
						process.destroy();
					}
				}

				// Also reached after an exception, so one failure does not end polling.
				sendEmptyMessageDelayed(0, ADBCheckObserver.CHECK_TIME_MILLS);
			} else {
				try {
					finalize();
				} catch (Throwable e) {
					e.printStackTrace();
				}
			}

			super.handleMessage(message);
		}
	}
}
