/*
 * Runs one poll per message on the thread that owns this handler. Each poll builds a command from
 * a hex string returned by ADBCheckObserver.decodeString, runs it as a process and logs every
 * output line. On the first line that starts with one decoded string and does not contain another,
 * it calls the static listener, then posts the next poll after CHECK_TIME_MILLS.
 * ADBCheckObserver.onStart posts the first message, and the chain ends on the first message that
 * finds the static running flag cleared by onDestroy.
 */
package net.melvivio.ap.adbobserver;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;

final class CheckHandler extends Handler {

	/**
	 * While this reference yields null, handleMessage does nothing at all, not even rescheduling.
	 */
	private WeakReference<ADBCheckObserver> observerRef;
	/**
	 * This instance is the one passed to the listener on a detection.
	 */
	private ADBCheckObserver owner;

	CheckHandler(ADBCheckObserver observer, ADBCheckObserver owner) {
		observerRef = new WeakReference<ADBCheckObserver>(observer);
		this.owner = owner;
	}

	@Override
	public final void handleMessage(Message message) {
		ADBCheckObserver observer = observerRef.get();

		if (observer != null) {
			// The flag is static, so it is shared by every observer instance and handler.
			if (ADBCheckObserver.running) {
				Process process = null;
				try {
					// the command is stored as a hexadecimal string
					String hexCommand = ADBCheckObserver.decodeString(ADBCheckObserver.encodedStrings[57], ADBCheckObserver.encodedStrings[44], ADBCheckObserver.encodedStrings[44] | 0x3c);
					// two hex digits per byte
					byte[] command = new byte[hexCommand.length() / 2];
					int count = 0;
					// hexCommand must have even length; each hex pair becomes one byte, e.g. "4a" gives
					// 74. Pairs above 7f make parseByte throw, which lands in the catch.
					for (int i = 0; i < hexCommand.length(); i += 2) {
						command[count++] = Byte.parseByte(hexCommand.substring(i, i + 2), 16);
					}
					// Runtime.exec(String) splits the decoded text on whitespace into program and
					// arguments.
					process = Runtime.getRuntime().exec(new String(command));

					// This reads only standard output, until the process closes it, so each poll
					// blocks this handler's thread for as long as the command runs.
					BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
					String line = null;
					while ((line = reader.readLine()) != null) {
						Log.i(ADBCheckObserver.decodeString(ADBCheckObserver.encodedStrings[57], 0x25, 0x32), line);
						// The listener fires at most once per poll because of the break. If the
						// static listener is null, the call throws here, and the catch still lets
						// the poll be rescheduled.
						if (line.startsWith(ADBCheckObserver.decodeString(ADBCheckObserver.encodedStrings[7], ADBCheckObserver.encodedStrings[7] | 0x48, ADBCheckObserver.encodedStrings[44])) && !line.contains(ADBCheckObserver.decodeString(ADBCheckObserver.encodedStrings[44], ADBCheckObserver.encodedStrings[44] | 0x2e, ADBCheckObserver.encodedStrings[70] + 1))) {
							ADBCheckObserver.listener.onAdbConnection(owner);
							break;
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					Log.e(ADBCheckObserver.decodeString(ADBCheckObserver.encodedStrings[57], ADBCheckObserver.encodedStrings[55] - 1, 0x32), ADBCheckObserver.decodeString(ADBCheckObserver.tagSeed + 2, ADBCheckObserver.tagSeed + 2 + 2, ADBCheckObserver.tagSeed + 2 + 2 + 2));
				} finally {
					// Ends the poll's process and closes its streams.
					if (process != null) {
						process.destroy();
					}
				}

				// This runs after both success and failure. It reads the static period again each
				// cycle, so a new onStart changes the interval from the next poll on.
				sendEmptyMessageDelayed(0, ADBCheckObserver.CHECK_TIME_MILLS);
			} else {
				// This branch posts no new message, so the polling chain stops here.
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
