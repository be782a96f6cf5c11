/*
 * Keeps one process-wide manager that starts, binds, unbinds and stops DroidXLibraryService, and
 * forwards commands to it as Bundles with an int under one shared decoded key. startService starts
 * the service and then binds it through LibraryServiceConnection, which fills libraryService once
 * connected. Commands sent before that fall back to the service's static instance, or are dropped.
 * While bound with notifications enabled, an ongoing notification is shown and a repeating alarm
 * broadcasts to ParentCheckReceiver; stopService unbinds, cancels both, then stops the service.
 * Setting methods write straight to ScanCache, and system service names, extra keys and log
 * prefixes come from decodeString.
 */
package net.melvivio.droidx3.manager.library;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.SystemClock;

import java.util.Iterator;

import net.melvivio.droidx3.common.DXLog;
import net.melvivio.droidx3.common.ScanCache;
import net.melvivio.droidx3.library.com.ixdedor.worldcup.DroidXLibraryService;
import net.melvivio.droidx3.manager.DroidXCallbackListenerV2;
import net.melvivio.droidx3.receiver.ParentCheckReceiver;
import net.melvivio.droidx3.view.ActivityNotificationServiceInfo;

public class DroidXLibraryManager {
    static final String TAG;
    private static final short[] encodedData;
    /**
     * Not final, but nothing shown changes it, so it stays 33. It feeds most decodeString
     * arguments: for example, 76 | seed is 109 and -3 + seed is 30.
     */
    private static int seed = 33;
    private static final String serviceClassName;
    private static Context appContext;
    private static DroidXLibraryManager instance;
    /**
     * Set by LibraryServiceConnection when the service connects, or lazily by sendToService.
     */
    DroidXLibraryService libraryService;
    /**
     * Handed to the service only when it connects. A listener set later stays here and does not
     * reach a service that is already connected.
     */
    DroidXCallbackListenerV2 callbackListener;
    private boolean isBound;
    private boolean notificationEnabled;
    private String notificationText;
    /**
     * The same object must be passed to both bindService and unbindService so that the unbind
     * matches the binding.
     */
    private ServiceConnection serviceConnection;
    
    static {
        TAG = DroidXLibraryManager.class.getSimpleName();
        serviceClassName = DroidXLibraryService.class.getName();
        DroidXLibraryManager.appContext = null;
        DroidXLibraryManager.instance = null;
        encodedData = new short[] { 52, -66, -124, -52, -2054, -2103, -2106, -2105, -2155, -2057, -2156, -2049, -2082, -2087, -2096, -2113, -2106, -2098, -2143, -2126, -2098, -2083, -2111, -2087, -2113, -2089, -2095, -1400, 1312, -12544, 19296, -19296, 4368, -2324, -12460, 19212, -16588, -3335, -6177, -2072, 17686, -2056, -2094, -2109, -2108, -2168, -2022, -2099, -2095, -2184, -2017, -2099, -2119, -2083, -2098, -2184, -2017, -2114, -2087, -2096, -2113, -2106, -2098, -2143, -2126, -2099, -2095, -2111, -2103, -2097, -2106, -2102, -2081, -2111, -2094, -2101, -2089, -2111, -2083, -2105, -2063, -2095, -2099, -2119, -2087, -2111, -2098, -2169, -2054, -2061, -2109, -2100, -2080, -2125, -2085, -2099, -2095, -2111, -2103, -2097, -2106, -2102, -2081, -2111, -2094, -2101, -2115, -2083, -2115, -2083, -2113, -2091, -2094, -2121, -2085, -2113, -2088, -2108, -2086, -2117, -2078, -2122, -2099, -2090, -2107, -2080, -2125, -2085, -2099, -2095, -2111, -2103, -2097, -2106, -2102, -2081, -2111, -2094, -2101, -2115, -2090, -2106, -2088, -2101, -2080, -2125, -2098, -2098, -2083, -2111, -2094, -2101, -2081, -2105, -2098, -2102, -2093, -2121, -2054, -2103, -2106, -2105, -2155, -2057, -2156, -2067, -2055, -2094, -2111, -2087, -2113, -2091, -2097, -2102, -2080, -2125, -2093, -2097, -2097, -2107, -2106, -2083, -2115, -2081, -2112 };
    }
    
    private DroidXLibraryManager(final Context context) {
        this.libraryService = null;
        this.callbackListener = null;
        this.isBound = false;
        this.notificationEnabled = false;
        this.notificationText = "";
        this.serviceConnection = new LibraryServiceConnection(this);
        DroidXLibraryManager.appContext = context;
    }
    
    /**
     * Cancels by the fixed id -60876 that showNotification posts under; the service name comes
     * from decodeString(109, 78, 15).
     */
    private void cancelNotification() {
        ((NotificationManager)DroidXLibraryManager.appContext.getSystemService(decodeString(76 | seed, 78, 15))).cancel(-60876);
    }
    
    /**
     * Builds the same receiver intent, request code 0 and flags 0 as scheduleParentCheck. Extras
     * are ignored when PendingIntents are matched, so this cancels that repeating alarm even
     * without the package extra.
     */
    private void cancelParentCheckAlarm() {
        final AlarmManager alarmManager = (AlarmManager)DroidXLibraryManager.appContext.getSystemService(decodeString(98, 65, 22));
        final Intent intent = new Intent(DroidXLibraryManager.appContext, ParentCheckReceiver.class);
        alarmManager.cancel(PendingIntent.getBroadcast(DroidXLibraryManager.appContext, 0, intent, 0));
    }
    
    // Rebuilds an obfuscated string from encodedData.
    private static String decodeString(final int indexSeed, final int valueSeed, final int lengthSeed) {
        // Each char after the first is the previous value plus the table entry plus 2100. For
        // getDroidXVersion, decodeString(22, 0, 20) gives start index 152 and length 7, so entries
        // 152 to 157 are read.
        int index = 174 - indexSeed;
        final int length = 27 - lengthSeed;
        int value = valueSeed + 32;
        final char[] array = new char[length];
        final int last = length - 1;
        int pos = -1;
        while (true) {
            ++pos;
            array[pos] = (char)value;
            if (pos == last) {
                // Interned, so equal decoded strings share one instance.
                return new String(array).intern();
            }
            value = DroidXLibraryManager.encodedData[index] + value + 2100;
            ++index;
        }
    }
    
    /**
     * Does not create the manager. Before getInstance(Context) has run, it logs an error and still
     * returns null, so callers must use the Context form first.
     */
    public static DroidXLibraryManager getInstance() {
        if (DroidXLibraryManager.instance == null || DroidXLibraryManager.appContext == null) {
            DXLog.logError(DroidXLibraryManager.TAG, decodeString(94, seed | 8, 14));
        }
        return DroidXLibraryManager.instance;
    }
    
    /**
     * Only the first call builds the manager and stores its context; contexts passed in later
     * calls are ignored.
     */
    public static DroidXLibraryManager getInstance(final Context context) {
        if (DroidXLibraryManager.instance == null) {
            DroidXLibraryManager.instance = new DroidXLibraryManager(context);
        }
        return DroidXLibraryManager.instance;
    }
    
    private boolean bindLibraryService() {
        final Intent intent = new Intent(DroidXLibraryManager.appContext, DroidXLibraryService.class);
        // isBound records whether binding was accepted, not whether the service has connected yet.
        this.isBound = DroidXLibraryManager.appContext.bindService(intent, this.serviceConnection, Context.BIND_AUTO_CREATE);
        // Blank or whitespace-only text falls back to built-in text from decodeString(147, 50472,
        // 12). Showing the notification also schedules the alarm.
        if (this.isBound && this.notificationEnabled) {
            if (this.notificationText.trim().length() > 0) {
                this.showNotification(this.notificationText);
            }
            else {
                this.showNotification(decodeString(147, 50472, 12));
            }
        }
        return this.isBound;
    }
    
    private void scheduleParentCheck() {
        final AlarmManager alarmManager = (AlarmManager)DroidXLibraryManager.appContext.getSystemService(decodeString(98, 65, 22));
        final Intent intent = new Intent(DroidXLibraryManager.appContext, ParentCheckReceiver.class);
        // The extra carries this app's package name to ParentCheckReceiver; its key comes from
        // start index 92 and length 27.
        intent.putExtra(decodeString(82, 68, 0), DroidXLibraryManager.appContext.getPackageName());
        final PendingIntent broadcast = PendingIntent.getBroadcast(DroidXLibraryManager.appContext, 0, intent, 0);
        // Repeats every 10,000 ms, which is 10 seconds. The alarm is cancelled only in
        // unbindLibraryService.
        alarmManager.setRepeating(AlarmManager.RTC, SystemClock.elapsedRealtime(), 10000L, broadcast);
    }
    
    /**
     * A manager used before the connection callback takes the service's static instance. If that
     * is also null, the bundle is dropped without an error.
     */
    private void sendToService(final Bundle bundle) {
        if (this.libraryService == null) {
            this.libraryService = DroidXLibraryService.getInstance();
        }
        if (this.libraryService != null) {
            this.libraryService.sendMessage(bundle);
        }
    }
    
    private void showNotification(final String s) {
        final NotificationManager notificationManager = (NotificationManager)DroidXLibraryManager.appContext.getSystemService(decodeString(76 | seed, 78, 15));
        // Removes whatever notification is under the same id before a new one is posted with the
        // current text.
        notificationManager.cancel(-60876);
        // The icon is looked up by name in this app's resources through getIdentifier, with a
        // decoded name and type; 16 | seed is 49.
        final Notification notification = new Notification(DroidXLibraryManager.appContext.getResources().getIdentifier(decodeString(16 | seed, 68, 7), decodeString(56, 68, 19), DroidXLibraryManager.appContext.getPackageName()), s, System.currentTimeMillis());
        final Intent intent = new Intent(DroidXLibraryManager.appContext, ActivityNotificationServiceInfo.class);
        // NEW_TASK is needed when starting from a non-activity context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        final PendingIntent activity = PendingIntent.getActivity(DroidXLibraryManager.appContext, 0, intent, 0);
        notification.setLatestEventInfo(DroidXLibraryManager.appContext, decodeString(seed >>> 1, 3 + seed, 10), s, activity);
        // An ongoing notification cannot be swiped away.
        notification.flags = Notification.FLAG_ONGOING_EVENT;
        notificationManager.notify(-60876, notification);
        // Every show schedules the alarm again. Because the PendingIntent matches, AlarmManager
        // replaces the earlier alarm instead of adding a second one.
        this.scheduleParentCheck();
    }
    
    private void unbindLibraryService() {
        if (this.isBound) {
            try {
                DroidXLibraryManager.appContext.unbindService(this.serviceConnection);
                this.isBound = false;
            }
            catch (Exception ex) {
                DXLog.logError(DroidXLibraryManager.TAG, ex.getMessage());
            }
        }
        // Runs whether or not a binding existed, and whatever the notification setting is now,
        // since it may have changed after the notification was shown.
        this.cancelNotification();
        this.cancelParentCheckAlarm();
    }
    
    /**
     * Searches up to 1000 running services for one whose class name matches DroidXLibraryService.
     * Returns false when no context has been stored yet.
     */
    public boolean chkProc() {
        boolean b = false;
        if (DroidXLibraryManager.appContext != null) {
            final Iterator<ActivityManager.RunningServiceInfo> iterator = ((ActivityManager)DroidXLibraryManager.appContext.getSystemService(decodeString(154, 65, 19))).getRunningServices(1000).iterator();
            while (iterator.hasNext()) {
                if (DroidXLibraryManager.serviceClassName.equals(iterator.next().service.getClassName())) {
                    b = true;
                    return b;
                }
            }
            b = false;
        }
        return b;
    }
    
    public String getDroidXPatternVersion() {
        return ScanCache.getPatternVersion();
    }
    
    public String getDroidXVersion() {
        // A constant decoded string, unlike the pattern version, which is read from ScanCache.
        return decodeString(22, 0, 20);
    }
    
    public void runMalwareScan() {
        final Bundle bundle = new Bundle();
        // Every command method uses this same key, with start index 144 and length 9, and differs
        // only in the int: 17 here, 16 for the rooting check, 19 with a path for the custom scan,
        // 18 for the SD card scan and 2 for update.
        bundle.putInt(decodeString(-3 + seed, 68, 18), 17);
        this.sendToService(bundle);
    }
    
    public void runRootingCheck() {
        final Bundle bundle = new Bundle();
        bundle.putInt(decodeString(-3 + seed, 68, 18), 16);
        this.sendToService(bundle);
    }
    
    public void runSDCardCustomScan(final String s) {
        final Bundle bundle = new Bundle();
        bundle.putInt(decodeString(-3 + seed, 68, 18), 19);
        // The path goes under a second key, with start index 174 and length 12.
        bundle.putString(decodeString(0, 68, 15), s);
        this.sendToService(bundle);
    }
    
    public void runSDCardScan() {
        final Bundle bundle = new Bundle();
        bundle.putInt(decodeString(-3 + seed, 68, 18), 18);
        this.sendToService(bundle);
    }
    
    public void runUpdate() {
        final Bundle bundle = new Bundle();
        bundle.putInt(decodeString(-3 + seed, 68, 18), 2);
        this.sendToService(bundle);
    }
    
    public void setDXCallbackListener(final DroidXCallbackListenerV2 callbackListener) {
        this.callbackListener = callbackListener;
    }
    
    public void setDefaultRemoveDialogMode(final boolean b) {
        ScanCache.setDefaultRemoveDialog(b);
    }
    
    public void setIntroView(final boolean b) {
        ScanCache.setIntroView(b);
    }
    
    public void setLogView(final boolean b) {
        ScanCache.setLogView(b);
    }
    
    /**
     * Takes effect at the next bind; a notification already shown keeps its old text.
     */
    public void setNotificationUse(final boolean notificationEnabled, final String notificationText) {
        this.notificationEnabled = notificationEnabled;
        this.notificationText = notificationText;
    }
    
    public void setPUASearch(final boolean b) {
        ScanCache.setPUASearch(b);
    }
    
    public void setUpdateMaxTime(final int n) {
        ScanCache.setUpdateMaxTime(n);
    }
    
    public boolean startService() {
        final ComponentName componentName = new ComponentName(DroidXLibraryManager.appContext.getPackageName(), DroidXLibraryService.class.getName());
        final Intent intent = new Intent(DroidXLibraryManager.appContext, DroidXLibraryService.class);
        intent.setComponent(componentName);
        boolean bindLibraryService;
        // startService returns null when no matching service exists, and binding is then skipped.
        // Here n is 35, so 0xE & n is 2 and the decoded log prefix is 25 chars long.
        if (DroidXLibraryManager.appContext.startService(intent) == null) {
            bindLibraryService = false;
            final String tag = DroidXLibraryManager.TAG;
            final int n = 2 + seed;
            DXLog.logError(tag, decodeString(133, n, 0xE & n) + componentName.toString());
        }
        else {
            // Returns the bind result, not whether the service started.
            bindLibraryService = this.bindLibraryService();
            DXLog.logDebug(DroidXLibraryManager.TAG, decodeString(170, 3 + seed, 10) + this.isBound);
        }
        return bindLibraryService;
    }
    
    public boolean stopService() {
        // Unbinds first, because a live binding would keep the service running after stopService.
        // The isBound logged below is read after unbinding.
        this.unbindLibraryService();
        final ComponentName componentName = new ComponentName(DroidXLibraryManager.appContext.getPackageName(), DroidXLibraryService.class.getName());
        final Intent intent = new Intent(DroidXLibraryManager.appContext, DroidXLibraryService.class);
        intent.setComponent(componentName);
        // Reports whether a running service was stopped, independent of whether the unbind
        // succeeded.
        final boolean b = DroidXLibraryManager.appContext.stopService(intent);
        DXLog.logDebug(DroidXLibraryManager.TAG, decodeString(170, 3 + seed, 10) + this.isBound);
        return b;
    }
}
