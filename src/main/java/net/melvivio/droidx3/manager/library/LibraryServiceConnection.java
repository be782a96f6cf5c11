/*
 * Receives bind callbacks for DroidXLibraryService on behalf of DroidXLibraryManager. On
 * connection, it takes the service from the in-process binder, stores it in the manager, passes on
 * the manager's listener if one is set, and sends a bundle with the int 1. On disconnection, it
 * only logs. Strings are rebuilt from a byte table by decodeString.
 */
package net.melvivio.droidx3.manager.library;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;

import net.melvivio.droidx3.common.DXLog;
import net.melvivio.droidx3.library.com.ixdedor.worldcup.DroidXLibraryService;
import net.melvivio.droidx3.library.com.ixdedor.worldcup.LocalBinder;

class LibraryServiceConnection implements ServiceConnection {
    private static final byte[] ENCRYPTED_BYTES;
    private static int decodeKey;
    final DroidXLibraryManager manager;
    
    static {
        ENCRYPTED_BYTES = new byte[] { 48, 17, 109, 74, -40, 5, -22, -22, -37, -9, -26, -19, -38, -33, -24, -7, -14, -22, 49, -55, -64, -19, -20, -11, -18, -37, 64, -58, -47, -28, -23 };
        LibraryServiceConnection.decodeKey = 251;
    }
    
    LibraryServiceConnection(final DroidXLibraryManager manager) {
        this.manager = manager;
    }
    
    // Rebuilds an obfuscated string from ENCRYPTED_BYTES.
    private static String decodeString(final int indexSeed, final int valueSeed, final int lengthSeed) {
        // Seeds (1, 1, 0), which onServiceConnected passes since 251 & 5 is 1, give start index 4
        // and length 9. Seeds (0, 0, 1) give start index 12 and length 20, reading bytes 12 to 30,
        // the last of the table.
        int index = 12 - indexSeed * 8;
        int value = valueSeed * 17 + 83;
        final int length = lengthSeed * 11 + 9;
        final byte[] array = new byte[length];
        final int last = length - 1;
        int pos = 0;
        while (true) {
            array[pos] = (byte)value;
            if (pos == last) {
                return new String(array, 0);
            }
            ++pos;
            value = -LibraryServiceConnection.ENCRYPTED_BYTES[index] + value - 20;
            ++index;
        }
    }
    
    @Override
    public void onServiceConnected(final ComponentName componentName, final IBinder binder) {
        // The cast works only when the binder is a LocalBinder, that is, when the service runs in
        // this process. Storing the service here lets later commands go straight to it.
        this.manager.libraryService = ((LocalBinder)binder).getService();
        if (this.manager.libraryService != null) {
            if (this.manager.callbackListener != null) {
                this.manager.libraryService.setDXCallbackListener(this.manager.callbackListener);
            }
            final Bundle bundle = new Bundle();
            final int key = LibraryServiceConnection.decodeKey & 5;
            // Sent each time the service connects, including after a reconnection.
            bundle.putInt(decodeString(key, key, key - 1).intern(), 1);
            this.manager.libraryService.sendMessage(bundle);
        }
    }
    
    @Override
    public void onServiceDisconnected(final ComponentName componentName) {
        // The manager's libraryService is not cleared here, so it keeps the old reference.
        DXLog.logError(DroidXLibraryManager.TAG, decodeString(0, 0, 1).intern());
    }
}
