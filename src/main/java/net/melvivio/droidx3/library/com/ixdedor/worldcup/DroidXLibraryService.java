/*
 * Runs an Android service that turns start intents into request Bundles and passes them one at a
 * time to a ServiceHandler on the thread that ran onCreate. That handler drives a ScanController
 * and reports back through a DroidXCallbackListenerV2. The service owns the state that the handler
 * and controller both read and write: scanType, updateInProgress, the callback listener, and the
 * static instance that ScanController's constructor needs. A second handler, timerHandler, carries
 * delayed what=5 and what=0 messages. Broadcast receivers are registered on request 0 and released
 * in onDestroy, which also detaches the controller and drops pending timer messages.
 */
package net.melvivio.droidx3.library.com.ixdedor.worldcup;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import java.util.HashMap;

import net.melvivio.droidx3.common.AppUpdateChecker;
import net.melvivio.droidx3.common.DXLog;
import net.melvivio.droidx3.common.ScanCache;
import net.melvivio.droidx3.manager.DroidXCallbackListenerV2;
import net.melvivio.droidx3.prefs.SettingsStore;
import net.melvivio.droidx3.receiver.PackageInstallReceiver;
import net.melvivio.droidx3.receiver.SDCardMountedReceiver;
import net.melvivio.droidx3.view.DialogRemoveFile;
import net.melvivio.droidx3.view.DialogUnInstall;
import net.melvivio.droidx3.view.UninstallToast;

public class DroidXLibraryService extends Service
{
    /**
     * Source bytes for decodeString; each call reads a run of consecutive entries, and several
     * single entries are also passed directly as call arguments.
     */
    private static final byte[] encodedTable = {97, 28, 49, -73, -21, 55, -52, -19, -14, -5, 12, 5, -3, 68, -83, 12, -9, -3, -8,
            16, 68, -81, 14, -3, -9, 9, -7, 1, 68, -71, 4, -9, -4, -65, 13, -10, 9, 17, -20, -15, -3, 8, -9, 39, -30,
            -11, -2, 83, -30, 28, -14, 9, -15, 2, 5, 4, 53, -60, -6, -7, 14, -10, -7, 69, -52, -3, -18, 10, -7, 0, 63,
            -32, 7, 0, -6, 7, -31, 17, -3, -7, 6, -7, 14, 0, -21, 24, -15, 11, -12, -12, 21, -18, 12, 5, -20, 12, -9,
            -3, -8, 16, 5, -22, -6, 8, 10, 8, -16, 69, -65, -6, 10, 4, 52, -23, -47, 2, 5, 4, 11, 18, -42, -7, 14, -14,
            1, -3, 8, -11, 13, 54, -52, -3, -18, 10, -7, 0, 63, -38, 14, 0, 1, -18, 13, -28, 11, 15, 1, -14, -21, 55,
            -52, -19, -14, -5, 12, 5, -3, 68, -74, -6, 4, -12, 83, -71, 4, -9, -4, -21, 55, -52, -19, -14, -5, 12, 5,
            -3, 68, -83, 12, -9, -3, -8, 16, 68, -71, -4, -4, 6, 68, -71, 4, -9, -4, -4, -4, 6, -66, 13, -10, 9, 17,
            -20, -15, -3, 8, -9, 39, -30, -11, -2, 83, -30, 28, 14, -3, -9, 9, -7, 1, -21, 24, -3, -3, -18, 10, -7, 0,
            -67, 13, -10, 9, 17, -20, -15, -3, 8, -9, 39, -30, -11, -2, 83, -30, 28, -14, 9, -15, 2, 5, 4, 53, -60, -6,
            -7, 14, -10, -7, 69, -52, -3, -18, 10, -7, 0, 63, -35, 14, -3, -9, 9, -7, 1, -27, 29, -4, -1, -2, 0, 21,
            -17, 1, -14, 42, -31, -12, -1, 9, 0, -3, -9, 22, -38, 8, 10, 68, -27, 25, 14, -15, -2, -64, 13, -10, 9, 17,
            -20, -15, -3, 8, -9, 39, -30, -11, -2, 83, -30, 28};
    /**
     * ORed into the keyBase of several decodeString calls; it is static and mutable, so changing
     * it moves the table run those calls read.
     */
    private static int decodeKey = 6;

	/**
	 * Returned from onBind to every client; LocalBinder lets an in-process client reach this
	 * instance directly.
	 */
	private final IBinder binder = new LocalBinder(this);

    /**
     * Null until initialize runs; sendMessage checks for that, postMessage does not.
     */
    private ServiceHandler handler = null;
    DroidXCallbackListenerV2 callbackListener = null;
    ScanController scanController = null;
    AppUpdateChecker updateChecker = null;
    SettingsStore settings = null;
    /**
     * Set by request 2 and cleared once request 3 or 4 has passed a result to callbackUpdate.
     */
    boolean updateInProgress = false;
    /**
     * ScanController sets it to a value from 1 to 4 just before results are cached or reported.
     * reportMalwareResult and ServiceHandler requests 48 and 49 choose the listener callback from
     * it, and any other value makes them report nothing.
     */
    int scanType = 1;
    /**
     * Kept apart from handler because request messages are sent with what 0, so removeMessages(0)
     * on a shared handler would also drop queued requests.
     */
    private Handler timerHandler = new LibraryMessageHandler(this);
    /**
     * Static, so both receivers are shared by every instance of the service; receiverInit creates
     * each one once, and receiverClose unregisters it and sets it back to null.
     */
    private static BroadcastReceiver sdcardReceiver = null;
    private static BroadcastReceiver packageReceiver = null;
    /**
     * Cleared in onDestroy, so getInstance() returns null once the service is gone and callers
     * must check for that.
     */
    static DroidXLibraryService instance = null;
    final String tag = DroidXLibraryService.class.getSimpleName();

    public static DroidXLibraryService getInstance() {
        return instance;
    }

    /** Decodes an obfuscated string from the encoded table. */
    private static String decodeString(int keyBase, int length, int keyOffset) {
        // Builds length + 4 bytes. The first byte is 112 - keyOffset, and each later byte is the
        // previous value minus encodedTable[index] minus 1, reading entries from keyBase + 4
        // upward. For example, length 2 gives a 6-byte buffer and reads 5 table entries.
        int value = 112 - keyOffset;
        int size = length + 4;
        int index = keyBase + 4;
        byte[] buffer = new byte[size];
        int last = size - 1;
        int pos = 0;
        // The loop ends only through the return at pos == last, so a size of 0 fails on the first
        // store and a negative size fails at array creation. The (byte) cast keeps the low 8 bits,
        // and the hibyte String constructor maps each byte to a char from 0 to 255.
        while (true)
        {
            buffer[pos] = (byte) value;
            int next = pos + 1;
            if (pos == last)
                return new String(buffer, 0).intern();
            value = -encodedTable[index] + value - 1;
            index++;
            pos = next;
        }
    }

    @Override
    public void onCreate()
    {
        super.onCreate();

        initialize();
    }
    
    @Override
    public void onDestroy()
    {
        super.onDestroy();
        
        // Unregistering here keeps Android from reporting leaked receivers after the service is
        // destroyed; the controller is detached before the listener and instance are cleared.
        receiverClose();
        
    	if(scanController != null) {
    		scanController.disconnect();
    	}
    	// A refresh or check still pending must not run on the detached controller.
    	timerHandler.removeCallbacksAndMessages(null);
        
    	if(callbackListener != null) {
    		// With the listener gone, every callback path that checks it for null skips reporting.
    		callbackListener = null;
    	}
    	
    	if(instance != null) {
    		instance = null;
    	}
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        handleIntent(intent, startId);

        // START_NOT_STICKY means Android does not recreate the service with a null intent after
        // the process is killed; handleIntent ignores a null intent in any case.
        return START_NOT_STICKY;
    }
    
	@Override
	public void onStart(Intent intent,int startId) {

        // Android calls onStart only from the default onStartCommand. Because that method is
        // overridden here without super, this path runs only on platforms that predate
        // onStartCommand.
        handleIntent(intent, startId);
	}


    public void setDXCallbackListener(DroidXCallbackListenerV2 listener)
    {
        // Replaces any earlier listener. Passing null silences every callback path that checks it,
        // but reportMalwareResult needs a non-null listener.
        callbackListener = listener;
    }

    private void initialize()
    {
    	// Must come before ScanController is built, because its constructor reads the package name
    	// through getInstance().
    	instance = this;

        handler = new ServiceHandler(this);
        updateChecker = new AppUpdateChecker(instance);
        settings = new SettingsStore(instance);
        scanController = new ScanController(this, 1);
    }
    
    private void handleIntent(Intent intent, int startID)
    {
        // A null intent posts nothing.
        if(intent != null) {
	        Bundle bundle = new Bundle();

	        // Only this one extra is passed on, under the same key, and a missing extra reads as
	        // 0. Any other extras on the intent are dropped.
	        int request = intent.getIntExtra(decodeString(decodeKey | 0xd1, encodedTable[11], encodedTable[10]), 0);

	        bundle.putInt(decodeString(decodeKey | 0xd1, encodedTable[11], encodedTable[10]), request);

	        postMessage(bundle);
        }
    }

    void postMessage(Bundle bundle)
    {
    	// Sends immediately, so requests are handled in posting order on handler's looper; calling
    	// this before onCreate fails because handler is still null.
    	Message msg = handler.obtainMessage();
        
        msg.setData(bundle);
        
        handler.sendMessage(msg);
    }
    
    final void scheduleRefresh()
    {
        // Removing first keeps at most one pending what=5 message. A second call restarts the
        // ScanCache.getUpdateMaxTime() delay instead of stacking another message.
        timerHandler.removeMessages(5);

        Message message = this.timerHandler.obtainMessage();

        message.what = 5;

        this.timerHandler.sendMessageDelayed(message, ScanCache.getUpdateMaxTime());
    }
    
    final void scheduleNextCheck()
    {
        // Follows the same rule as scheduleRefresh for what=0: at most one check is pending, and
        // each call restarts the ScanCache.getUpdateMaxTime() delay.
        this.timerHandler.removeMessages(0);

        Message message = this.timerHandler.obtainMessage();

        message.what = 0;

        this.timerHandler.sendMessageDelayed(message, ScanCache.getUpdateMaxTime());
    }
    
    final void showRemoveDialog(boolean result)
    {
    	try
    	{
    	    // FLAG_ACTIVITY_NEW_TASK is required to start an activity from a service context, and
    	    // EXCLUDE_FROM_RECENTS keeps the dialog out of the recents list. Any failure to start
    	    // it is only logged.
    	    Intent removeIntent = new Intent(instance, DialogRemoveFile.class);
    	    removeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
    	    removeIntent.putExtra(decodeString(80, encodedTable[119], encodedTable[10]), result);
    	    instance.startActivity(removeIntent);
    	}
    	catch(Exception e)
    	{
    		DXLog.logError(tag, decodeString(163, -encodedTable[113], 44));
    	}
    }
    
    void showUninstallDialog(boolean result)
    {
    	try
    	{
    	    Intent uninstallIntent = new Intent(instance, DialogUnInstall.class);
    	    uninstallIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
    	    // result is the autoScan flag that arrived with request 32.
    	    uninstallIntent.putExtra(decodeString(80, encodedTable[119], encodedTable[10]), result);
    	    instance.startActivity(uninstallIntent);
    	}
    	catch(Exception e)
    	{
    		DXLog.logError(tag, decodeString(encodedTable[69], encodedTable[69] | 0x1a, 44));
    	}
    }
    
    final void showNotice()
    {
        UninstallToast toastPopup = new UninstallToast(getApplicationContext());
        toastPopup.show();
    }
    
    void reportMalwareResult(boolean autoScan, int scanRequest, int length)
    {
        HashMap cacheResults = null;

        // Picks the cache from the request code and autoScan: requests 17 and 21 use cache 1 when
        // autoScan is set and cache 3 otherwise, and any other request uses cache 2 or 4. For
        // example, the package scan calls this with (false, 17, 1) after storing its result in
        // cache 3, and request 80 for code 19 with autoScan true reads cache 2.
        if (scanRequest == 17 || scanRequest == 21)
        {
            if (autoScan) {
                cacheResults = ScanCache.getCacheFor(1);
                Log.d(decodeString(293, encodedTable[69], encodedTable[1]), decodeString(decodeKey | 0xd9, encodedTable[22], encodedTable[70]) + cacheResults.size());
            }
            else {
                cacheResults = ScanCache.getCacheFor(3);
                Log.d(decodeString(293, encodedTable[69], encodedTable[1]), decodeString(192, encodedTable[22], encodedTable[22] | 0x30) + cacheResults.size());
            }
        }
        else if (autoScan) {
            cacheResults = ScanCache.getCacheFor(2);
            Log.d(decodeString(293, encodedTable[69], encodedTable[1]), decodeString(encodedTable[273], encodedTable[22], 61) + cacheResults.size());
        }
        else {
            cacheResults = ScanCache.getCacheFor(4);
            Log.d(decodeString(293, encodedTable[69], encodedTable[1]), decodeString(296, encodedTable[22], -encodedTable[57]) + cacheResults.size());
        }

        // The callback kind comes from scanType, not from scanRequest; values 1 to 4 are passed
        // through as the first argument.
        Log.d(decodeString(293, encodedTable[69], encodedTable[1]), decodeString(274, encodedTable[19], encodedTable[72]) + scanType);

        switch (scanType) {
            case 1:
                callbackListener.callbackMalwareResult(1, length, cacheResults);
                break;
            case 2:
                callbackListener.callbackMalwareResult(2, length, cacheResults);
                break;
            case 3:
                callbackListener.callbackMalwareResult(3, length, cacheResults);
                break;
            case 4:
                callbackListener.callbackMalwareResult(4, length, cacheResults);
                break;
            default:
                break;
        }
    }
    
    public void receiverInit()
    {
        // Receivers are created only once, but each call registers them again with new filters.
        if (packageReceiver == null) {
            packageReceiver = new PackageInstallReceiver();
        }

        IntentFilter intentFilter = new IntentFilter();

        // An IntentFilter that has a data scheme only matches intents whose data URI uses that
        // scheme, so this receiver needs both the action and the scheme to match.
        intentFilter.addAction(decodeString(240, -encodedTable[76], encodedTable[145]));
        intentFilter.addDataScheme(decodeString(209, -encodedTable[12], encodedTable[69]));

        registerReceiver(packageReceiver, intentFilter);

        if (sdcardReceiver == null) {
            sdcardReceiver = new SDCardMountedReceiver();
        }

        IntentFilter sdcardFilter = new IntentFilter();

        // Both actions share one scheme for the second receiver.
        sdcardFilter.addAction(decodeString(decodeKey | 0x28, -encodedTable[76], encodedTable[145]));
        sdcardFilter.addAction(decodeString(101, encodedTable[43] + 1, encodedTable[53]));
        sdcardFilter.addDataScheme(decodeString(189, encodedTable[69], encodedTable[67]));

        registerReceiver(sdcardReceiver, sdcardFilter);
    }
    
    public void sendMessage(Bundle wrapper)
    {
    	// Public entry point for outside callers; unlike postMessage, it logs and drops the Bundle
    	// when handler has not been created yet.
    	if(handler != null)
    		postMessage(wrapper);
    	else
    		DXLog.logError(tag, decodeString(144, encodedTable[19], 44));
    }
    
    public void receiverClose()
    {
        // Setting each field to null after unregistering makes a second call a no-op;
        // unregisterReceiver throws for a receiver that is not registered.
        if (packageReceiver != null) {
            unregisterReceiver(packageReceiver);
            packageReceiver = null;
        }

        if (sdcardReceiver != null) {
            unregisterReceiver(sdcardReceiver);
            sdcardReceiver = null;
        }
    }
}
