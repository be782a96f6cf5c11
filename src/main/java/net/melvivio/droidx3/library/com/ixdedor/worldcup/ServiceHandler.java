/*
 * Handles each service request on the handler's thread in arrival order. It reads the request code
 * and its arguments from the message Bundle and calls into DroidXLibraryService, its
 * ScanController, ScanCache and the callback listener. The requests fall into groups: setup (0 and
 * 1), engine update (2 to 4), scans (17 to 19, 64, 65), dialogs (32, 33) and scan reports (80).
 * The update requests share service.updateInProgress, which request 2 sets and requests 3 or 4
 * clear. Several reporting paths end in processPending or scheduleNextCheck, which keeps queued
 * scans and the what=0 timer going.
 */
package net.melvivio.droidx3.library.com.ixdedor.worldcup;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import net.melvivio.droidx3.common.DXLog;
import net.melvivio.droidx3.common.ScanCache;

/**
 * Dispatches on the request code in each message's Bundle. It runs on the looper of the thread
 * that built it, which is the service's onCreate thread. Request 16 reports
 * scanController.checkRooting through callbackRoot. Requests 48 and 49 report cached result counts.
 */
class ServiceHandler extends Handler
{
    /**
     * ORed into the keyOffset argument of several decodeString calls.
     */
    private static int messageBase = 128;
    private static final byte[] encodedTable = {18, -89, -53, -92, -46, -27, -16, 60, -51, -60, -15, -21, -17, 3, -29, -22, -15,
            53, -38, -36, -23, 14, -18, -33, -5, -22, -15, -33, -6, -11, -4, -13, -35, -1, -42, -1, -15, -13, -13, -10,
            -38, -22, 12, -28, -14, -19, -12, -9, -31, -1, -36, 9, -22, -25, -9, -18, -21, -7, -10, -38, -11, -4, -13,
            -35, -1, -46, -27, -16, 60, -51, -60, -15, -21, -17, 3, -29, -22, -15, 53, -38, -36, -23, 14, -18, -33, -5,
            -22, -15, -33, -4, -22, -10, -17, -1, -24, -34, 6, -21, -11, -27, -46, -27, -16, 60, -51, -60, -15, -21,
            -17, 3, -29, -22, -15, 53, -38, -36, -23, 14, -18, -33, -5, -22, -15, -33, -3, -13, -16, -21, -27, 12, -21,
            -13, -14, -24, -36, 9, -33, -1, -18, -24, -6, -22, -14, -10, -31, -3, -28, -8, -36, 9, -30, -4, -27, -27, 6,
            -33, -3, -10, -35, -3, -24, -18, -23, 1, -10, -37, -21, -7, -5, -46, -27, -16, 60, -51, -60, -15, -21, -17,
            3, -29, -22, -15, 53, -38, -36, -23, 14, -18, -33, -5, -22, -15, -33, 2, -4, -27, -27, 6, -33, -3, -42, -4,
            0, -14, -29, 5, -43, -21, 3, -27, 8, -29, -33, -5, -14, -31, 22, -55, -8, -5, -19, -29, -46, -27, -16, 60,
            -51, -60, -15, -21, -17, 3, -29, -22, -15, 53, -38, -36, -23, 14, -18, -33, -5, -22, -15, -33, -4, -2, -25,
            -6, -43, -3, -3, -30, -18, -7, -24, -8, -13, -26, -17, -46, -27, -16, 60, -51, -60, -15, -21, -17, 3, -29,
            -22, -15, 53, -38, -36, -23, 14, -18, -33, -5, -22, -15, -33, -3, -3, -24, -18, -23, 1, -42, -1, -1, -18,
            -24, -6, -22, -14, -46, -27, -16, 60, -51, -60, -15, -21, -17, 3, -29, -22, -15, 53, -38, -36, -23, 14, -18,
            -33, -5, -22, -15, -33, -3, -3, -24, -18, -23, 1, -42, -1, -1, -18, -24, -6, -22, -14, -42, -3, -3, -30,
            -18, -7, -24, -46, -27, -16, 60, -51, -60, -15, -21, -17, 3, -29, -22, -15, 53, -38, -36, -23, 14, -18, -33,
            -5, -22, -15, -33, -4, -1, -15, -14, -33, -2, -43, 12, -34, -14, -17, -11, -14, -34, -4, 0, -14, -29, -46,
            -27, -16, 60, -51, -60, -15, -21, -17, 3, -29, -22, -15, 53, -38, -36, -23, 14, -18, -33, -5, -22, -15, -33,
            -4, -1, -15, -14, -33, -2, -43, -4, 0, -14, -29, -46, -27, -16, 60, -51, -60, -15, -21, -17, 3, -29, -22,
            -15, 53, -38, -36, -23, 14, -18, -33, -5, -22, -15, -33, 1, -7, -34, -24, -1, -1, -18, -24, -6, -22, -14,
            -36, 9, -18, -18, -33, -5, -22, -15, -46, -27, -16, 60, -51, -60, -15, -21, -17, 3, -29, -22, -15, 53, -38,
            -36, -23, 14, -18, -33, -5, -22, -15, -33, -4, -1, -15, -14, -33, -2, -43, 2, -18, -22, -9, -22, -46, -27,
            -16, 60, -51, -60, -15, -21, -17, 3, -29, -22, -15, 53, -38, -36, -23, 14, -18, -33, -5, -22, -15, -33, -6,
            -11, -4, -13, -35, -1, -42, 10, -25, -9, -18, -21, -7, -42, 12, -28, -14, -19, -12, -9, -31, -1, -1, -18,
            -24, -6, -22, -14, 27, 6, -32, -14, -29, 10, -53, -7, -5, -46, -27, -16, 60, -51, -60, -15, -21, -17, 3,
            -29, -22, -15, 53, -38, -36, -23, 14, -18, -33, -5, -22, -15, -33, 6, -21, -11, -27, -46, -27, -16, 60, -51,
            -60, -15, -21, -17, 3, -29, -22, -15, 53, -38, -36, -23, 14, -18, -33, -5, -22, -15, -33, -3, -3, -24, -18,
            -23, 1, -42, 9, -19, -19, -9, -42, -3, -3, -30, -18, -7, -24, -46, -27, -16, 60, -51, -60, -15, -21, -17, 3,
            -29, -22, -15, 53, -38, -36, -23, 14, -18, -33, -5, -22, -15, -33, -3, -3, -24, -18, -23, 1, -42, 9, -19,
            -19, -9, -46, -27, -16, 60, -51, -60, -15, -21, -17, 3, -29, -22, -15, 53, -38, -36, -23, 14, -18, -33, -5,
            -22, -15, -33, -6, -11, -4, -13, -35, -1, -36, 9, -23, -19, -19, -9, -10, -33, -1, -35, -4};
    final DroidXLibraryService service;

    ServiceHandler(DroidXLibraryService service)
    {
        this.service = service;
    }

    /** Decodes an obfuscated string from the encoded table. */
    private static String decodeString(int keyOffset, int valueBase, int lengthKey) {
        // Builds 47 - lengthKey bytes, starting from valueBase + 67. Each later byte is the
        // previous value minus the next table entry minus 16, with entries read from index 696 -
        // keyOffset upward because index advances before each read. The (byte) cast keeps the low
        // 8 bits, and the hibyte String constructor maps each byte to a char from 0 to 255.
        int value = valueBase + 67;
        int index = 695 - keyOffset;
        int size = 47 - lengthKey;
        byte[] buffer = new byte[size];
        int last = size - 1;
        int pos = 0;
        while (true)
        {
            buffer[pos] = (byte) value;
            index++;
            int next = pos + 1;
            if (pos == last)
                return new String(buffer, 0).intern();
            value = -encodedTable[index] + value - 16;
            pos = next;
        }
    }

    @Override
    public void handleMessage(Message msg)
    {
        // getData() creates an empty Bundle when none was set, so a missing request code reads as
        // 0 and runs the setup request.
        Bundle bundle = msg.getData();
        int request = bundle.getInt(decodeString(messageBase | 0x70, -encodedTable[23], -encodedTable[18]));
        boolean autoScan = false;
        int resultCode;
        switch (request)
        {
            case 0:
                DXLog.logDebug(service.tag, decodeString(631, encodedTable[202], -encodedTable[29]));
                // Setup switches ScanCache to mode 2, shows the notice popup only when the intro
                // view flag is on, and then registers the broadcast receivers again on every
                // request 0.
                ScanCache.setCacheMode(2);
                if(ScanCache.isIntroView())
                	service.showNotice();

                service.receiverInit();
                break;
            case 1:
                DXLog.logDebug(service.tag, decodeString(messageBase | 7, encodedTable[202], encodedTable[0]));
                // Caches 1 to 3 are emptied before start registers the controller with the engine,
                // and cache 4 is kept. callbackInit always receives 0.
                ScanCache.clearCache(1);
                ScanCache.clearCache(2);
                ScanCache.clearCache(3);

                service.scanController.start();

                if (service.callbackListener != null)
                    service.callbackListener.callbackInit(0);
                break;
            case 2:
                DXLog.logDebug(service.tag, decodeString(-encodedTable[150], encodedTable[202], -encodedTable[6]));

                // Set before configure so that requests 3 and 4, arriving later, know an update is
                // pending. Resetting the update error and then arming the refresh timeout starts
                // each update clean.
                service.updateInProgress = true;

                service.updateChecker.configure();

                ScanCache.resetUpdateError();

                service.scheduleRefresh();

                break;
            case 3:

                String message = decodeString(messageBase | 0x234, encodedTable[202], encodedTable[202]);

                DXLog.logDebug(service.tag, message);

                // Error codes of 0 or less are not recorded.
                resultCode = service.updateChecker.getErrorCode();

                if (resultCode > 0) {
                    ScanCache.recordUpdateError(resultCode);
                }

                if (service.updateInProgress)
                {
                    // With settings flag 1, the scan controller starts the engine update and
                    // updateInProgress stays true, so the report is left to request 4. Otherwise
                    // the update is reported now and closed.
                    if (service.settings.getFlag(1))
                    {
                        service.scanController.startEngineUpdate();
                    }
                    else
                    {
                        if (service.callbackListener != null) {
                            service.callbackListener.callbackUpdate(resultCode);
                        }
                        service.updateInProgress = false;
                    }
                }
                break;
            case 4:
                message = decodeString(messageBase | 0x44, encodedTable[202], encodedTable[202]);

                DXLog.logDebug(service.tag, message);

                // status is 1 when onProgress saw engine request 2, and 0 otherwise.
                int status = bundle.getInt(decodeString(messageBase | 0x206, -encodedTable[23], -encodedTable[48]));

                // With no update pending or no listener set, nothing is reported and
                // updateInProgress is left unchanged.
                if ((service.updateInProgress) && (service.callbackListener != null)) {
                    // A nonzero status counts only when no error is recorded yet. For example,
                    // status 1 after a clean check records 7, while an error recorded earlier is
                    // left as it is and reported.
                    if ((ScanCache.getUpdateError() == 0) && (status != 0)) {
                        ScanCache.recordUpdateError(7);
                    }

                    service.callbackListener.callbackUpdate(ScanCache.getUpdateError());

                    service.updateInProgress = false;
                }

                break;
            case 16:
                DXLog.logDebug(service.tag, decodeString(596, encodedTable[202], encodedTable[42]));
                if (service.callbackListener != null)
                    service.callbackListener.callbackRoot(service.scanController.checkRooting());
                break;
            case 17:
                DXLog.logDebug(service.tag, decodeString(527, encodedTable[202], encodedTable[531]));

                // Requests 17 and 18 scan without a path.
                service.scanController.dispatchScan(request, null, false);
                break;
            case 18:
                DXLog.logDebug(service.tag, decodeString(310, encodedTable[202], -encodedTable[29]));

                service.scanController.dispatchScan(request, null, false);
                break;
            case 19:
                DXLog.logDebug(service.tag, decodeString(352, encodedTable[202], -encodedTable[30]));

                String scanPath = bundle.getString(decodeString(encodedTable[202], -encodedTable[23], -encodedTable[32]));
                // Cache 3 is cleared before dispatchScan, whether or not the scan starts.
                ScanCache.clearCache(3);

                service.scanController.dispatchScan(request, scanPath, false);

                break;
            case 32:
                message = decodeString(messageBase | 0x133, encodedTable[202], encodedTable[210]);

                DXLog.logDebug(service.tag, message);
                // The flag is passed on to the dialog activity as an extra.
                autoScan = bundle.getBoolean(decodeString(548, -encodedTable[23], -encodedTable[53]));

                service.showUninstallDialog(autoScan);
                break;
            case 33:
                message = decodeString(65, encodedTable[202], -encodedTable[29]);

                DXLog.logDebug(service.tag, message);

                autoScan = bundle.getBoolean(decodeString(548, -encodedTable[23], -encodedTable[53]));

                service.showRemoveDialog(autoScan);
                break;
            case 48:
                DXLog.logDebug(service.tag, decodeString(messageBase | 0x10d, encodedTable[202], encodedTable[163]));
                // Counts cache 1 when the flag is true and cache 3 otherwise; request 49 below
                // uses caches 2 and 4 the same way.
                if (bundle.getBoolean(decodeString(548, -encodedTable[23], -encodedTable[53]))) {
                    resultCode = ScanCache.getCacheFor(1).size();
                }
                else
                {
                    resultCode = ScanCache.getCacheFor(3).size();
                }
                if (service.callbackListener != null)
                {
                    // The count goes to the callback that scanType selects. Value 1 also restarts
                    // the what=0 timer, 2 and 3 replay one queued scan, and 4 or any other value
                    // reports nothing.
                    switch (service.scanType) {
                        case 1:
                            service.callbackListener.callbackMalware(resultCode);

                            service.scheduleNextCheck();

                            break;
                        case 2:
                            service.callbackListener.callbackRealTimeMalware(resultCode);

                            service.scanController.processPending();

                            break;
                        case 3:
                            service.callbackListener.callbackDetailMalware(resultCode);

                            service.scanController.processPending();

                            break;
                        default:
                            break;
                    }

                }

                break;
            case 49:
                message = decodeString(107, encodedTable[202], -encodedTable[30]);

                DXLog.logDebug(service.tag, message);

                if (bundle.getBoolean(decodeString(548, -encodedTable[23], -encodedTable[53]))) {
                    resultCode = ScanCache.getCacheFor(2).size();
                }
                else
                {
                    resultCode = ScanCache.getCacheFor(4).size();
                }
                if (service.callbackListener != null)
                {
                    switch (service.scanType) {
                        case 1:
                            service.callbackListener.callbackMalware(resultCode);

                            service.scheduleNextCheck();

                            break;
                        case 2:
                            service.callbackListener.callbackRealTimeMalware(resultCode);

                            service.scanController.processPending();

                            break;
                        case 3:
                            service.callbackListener.callbackDetailMalware(resultCode);

                            service.scanController.processPending();

                            break;
                        default:
                            break;
                    }

                }

                break;
            case 64:
                message = decodeString(275, encodedTable[202], -encodedTable[29]);

                DXLog.logDebug(service.tag, message);

                // replace removes every occurrence of a fixed substring from the package path
                // before the scan.
                String packagePath = bundle.getString(decodeString(562, -encodedTable[23], -encodedTable[554])).replace(decodeString(messageBase | 0x16, 45, 39), "");

                ScanCache.clearCache(3);

                service.scanController.dispatchScan(request, packagePath, false);
                break;
            case 65:
                message = decodeString(messageBase | 0x68, encodedTable[202], encodedTable[531]);

                DXLog.logDebug(service.tag, message);

                String filePath = bundle.getString(decodeString(encodedTable[202], -encodedTable[23], -encodedTable[32]));

                // Cache 4 is where path-65 results are stored. A request that arrives while busy
                // is queued with its path instead of starting.
                ScanCache.clearCache(4);

                service.scanController.dispatchScan(request, filePath, false);
                break;
            case 80:
                autoScan = false;
                message = decodeString(messageBase | 0x15a, encodedTable[202], -encodedTable[57]);
                DXLog.logDebug(service.tag, message);

                // These three values come from ScanController's request-80 Bundle: the request
                // code, lastResultCount and autoScan.
                int scanRequest = bundle.getInt(decodeString(messageBase | 0xf, -encodedTable[18], -encodedTable[18]));

                int resultSize = bundle.getInt(decodeString(messageBase | 0x16b, -encodedTable[18], -encodedTable[14]));

                autoScan = bundle.getBoolean(decodeString(548, -encodedTable[23], -encodedTable[53]));

                service.reportMalwareResult(autoScan, scanRequest, resultSize);
                break;
            default:
                break;
        }

        // Handler.handleMessage does nothing by default, so this call has no effect on the
        // request.
        super.handleMessage(msg);
    }
}
