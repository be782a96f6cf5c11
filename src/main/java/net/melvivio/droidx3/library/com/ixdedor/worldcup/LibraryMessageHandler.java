/*
 * Handles messages on an Android Handler for DroidXLibraryService, reading and changing that
 * service's update flag, callback listener and scan controller. Message 5 ends an update that is
 * still flagged as in progress and reports an error code to the listener. Message 0 picks a scan
 * action from the batch size held in ScanCache. Log text is rebuilt at run time from a byte table
 * by decodeString.
 */
package net.melvivio.droidx3.library.com.ixdedor.worldcup;

import android.os.Handler;
import android.os.Message;

import net.melvivio.droidx3.common.DXLog;
import net.melvivio.droidx3.common.ScanCache;

class LibraryMessageHandler extends Handler {
    private static final byte[] ENCRYPTED_BYTES;
    final DroidXLibraryService service;

    static {
        ENCRYPTED_BYTES = new byte[] { 52, -112, -19, 72, -35, 4, -5, -27, 7, 61, -60, -29, -12, 0, 61, -55, -47, 9, -21 };
    }

    LibraryMessageHandler(final DroidXLibraryService service) {
        super();
        this.service = service;
    }

    // Rebuilds an obfuscated string from ENCRYPTED_BYTES.
    private static String decodeString(final int valueSeed, final int lengthSeed, final int indexSeed) {
        // Each byte after the first is the previous one minus the table byte at index, minus 8.
        // The only call passes element 13, which is 0, for all three seeds. That gives a length of
        // 16 and a start index of 4, so bytes 4 to 18, the end of the table, are read for the 15
        // chars after the first.
        final int length = 16 - lengthSeed * 4;
        int index = 4 - indexSeed * 4;
        int value = valueSeed * 4 + 85;
        final byte[] array = new byte[length];
        final int last = length - 1;
        int pos = 0;
        while (true) {
            array[pos] = (byte)value;
            final int next = pos + 1;
            if (pos == last) {
                // String(byte[], int) uses 0 as the high byte of each char, so each byte maps to
                // one char from 0 to 255.
                return new String(array, 0);
            }
            value = -LibraryMessageHandler.ENCRYPTED_BYTES[index] + value - 8;
            ++index;
            pos = next;
        }
    }

    @Override
    public void handleMessage(final Message message) {
        switch (message.what) {
            default: {
                break;
            }
            case 5: {
                // The flag is cleared even when there is no listener, so a repeated message 5 does
                // nothing until an update sets the flag again.
                if (this.service.updateInProgress) {
                    DXLog.logDebug(this.service.tag, decodeString(LibraryMessageHandler.ENCRYPTED_BYTES[13], LibraryMessageHandler.ENCRYPTED_BYTES[13], LibraryMessageHandler.ENCRYPTED_BYTES[13]).intern());
                    if (this.service.callbackListener != null) {
                        // The error must be recorded before it is read, so the listener receives
                        // the value just recorded.
                        ScanCache.recordUpdateError(8);
                        this.service.callbackListener.callbackUpdate(ScanCache.getUpdateError());
                    }
                    this.service.updateInProgress = false;
                }
                break;
            }
            case 0: {
                // A batch size outside 1 to 4 leaves message 0 without effect.
                switch (ScanCache.getBatchSize()) {
                    case 1: {
                        this.service.scanController.processPending();
                        break;
                    }
                    case 2: {
                        // 17 and 18 are the same int values that DroidXLibraryManager puts in its
                        // bundles for runMalwareScan and runSDCardScan.
                        this.service.scanController.dispatchScan(17, null, true);
                        break;
                    }
                    case 3:
                    case 4: {
                        this.service.scanController.dispatchScan(18, null, true);
                        break;
                    }
                }
                break;
            }
        }
        super.handleMessage(message);
    }
}
