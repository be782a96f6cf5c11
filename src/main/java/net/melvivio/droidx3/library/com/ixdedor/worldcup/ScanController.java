/*
 * Runs malware scans on a ScanEngine for DroidXLibraryService and turns the results into cache
 * entries, listener calls and request Bundles posted to the service's handler. dispatchScan allows
 * one scan at a time under the busy flag. Package scans and single-file scans finish inside the
 * call, while requests 17, 18, 65 and folder scans for 19 finish in onResults, which clears busy.
 * Requests 64 and 65 that arrive while busy wait in pendingQueue, and processPending replays one
 * entry after several reporting paths. Which cache is filled and which message is posted depend on
 * ScanCache.isDefaultRemoveDialog(), currentRequest and detailMode, and the chosen scanType is
 * stored on the service.
 */
package net.melvivio.droidx3.library.com.ixdedor.worldcup;

import android.os.Bundle;
import android.util.Log;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;

import net.melvivio.droidx3.common.ScanCache;
import net.melvivio.droidx3.engine.ScanEngine;
import net.melvivio.droidx3.engine.ScanInfo;
import net.melvivio.droidx3.engine.ScanListener;
import net.melvivio.droidx3.engine.ScanResult;
import net.melvivio.droidx3.engine.bengine.BEngine;

class ScanController implements ScanListener
{
    private static int seed = 33;
    /**
     * Source bytes for this class's decodeString; some entries are also passed directly as
     * arguments.
     */
    private static final byte[] encodedTable = {61, -71, 99, 49, -32, 13, -18, -21, -5, -14, -17, -3, -6, -34, -7, 0, -9, -31, 3,
            -32, 13, -30, -16, 4, -28, 4, -6, -29, 3, -14, -20, -2, -18, -10, -32, 13, -26, 0, -23, -23, 10, -29, 1, -6,
            -31, 1, -20, -14, -19, 5, -6, -33, -17, -3, -1, 9, -39, -17, 7, -23, 12, -25, -29, -1, -10, -27, 26, -51,
            -4, -1, -15, -25, -32, 13, -30, -16, 4, -28, 4, -6, -19, -15, -15, -5, -32, 13, -14, -14, -29, -1, -18, -11,
            -11, 15, -28, -10, -25, 31, -56, -10, -15, -8, -5, -27, 3, 57, -38, -12, 14, -32, 13, -30, -16, 4, -28, 4,
            -6, -33, -17, -3, -1, -11, 19, -43, -3, 21, -49, -21, 1, -10, -29, -7, -15, -19, 26, -28, -10, -25, 31, -56,
            -10, -15, -8, -5, -27, 3, 57, -38, -12, 14, -11, 19, -43, -3, 19, -47, -15, -5, 6, -28, -10, -25, 31, -56,
            -10, -15, -8, -5, -27, 3, 57, -38, -12, 14, 3, -26, -13, 10, -28, -10, -25, 14, -49, -3, -1};
    final DroidXLibraryService service;
    private ScanEngine engine = null;
    private int mode = 1;
    /**
     * Request code of the scan in flight. onResults and onItem branch on it, and it changes only
     * when a new scan actually starts.
     */
    private int currentRequest = 17;
    /**
     * True from dispatchScan until onResults, or until scanFile or scanPackage returns; onResults
     * discards results while it is false.
     */
    private boolean busy = false;
    /**
     * Selects scanType 3 and the detail callbacks. It comes from dispatchScan's detail argument,
     * which the queue replay always passes as false.
     */
    private boolean detailMode = false;
    /**
     * FIFO of deferred requests, each a map holding a request type and a path. Its capacity is
     * Integer.MAX_VALUE, so offer does not reject entries.
     */
    private LinkedBlockingQueue<HashMap<String, Object>> pendingQueue;
    private String packageName = null;
    /**
     * Holds the last positive total seen by onItem and is sent as the result size with request 80,
     * so it reflects the latest progress report rather than the size of the result list.
     */
    private int lastResultCount = 0;
    
    /**
     * Only engine type 1 creates an engine. Any other value leaves engine null, so every engine
     * call made later needs type 1. Also needs the service instance to be set already.
     */
    public ScanController(DroidXLibraryService service, int engineType)
    {
        this.service = service;

        pendingQueue = new LinkedBlockingQueue<HashMap<String, Object>>();
        // Cached once here and handed to the engine through getClientPackageName.
        packageName = DroidXLibraryService.getInstance().getPackageName();

        switch (engineType)
        {
            case 1:
                engine = new BEngine();
                mode = engineType;
                break;
            default:

                break;
        }
    }
    
    /** Decodes an obfuscated string from the encoded table. */
    private static String decodeString(int keyOffset, int length, int keyBase) {
        // Builds 30 - length bytes. The first byte is 111 - keyOffset, and each later byte is the
        // previous value minus the next table entry minus 12. index advances before each read, so
        // entries are read from keyBase + 5 onward; for example, length 28 gives 2 bytes and reads
        // one entry.
        int value = 111 - keyOffset;
        int index = keyBase + 4;
        int size = 30 - length;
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
            value = -encodedTable[index] + value - 12;
            pos = next;
        }
    }

    public void start()
    {
        // Registers this object as the engine listener. The pattern version follows the engine
        // version only in mode 1.
        engine.init(DroidXLibraryService.getInstance(), this);

        if (mode == 1) {
            ScanCache.setPatternVersion(engine.getVersion());
        }
    }
    
    public void startEngineUpdate()
    {
        // ServiceHandler calls this for request 3 when settings flag 1 is on. The update is
        // reported later, when request 4 arrives, which onProgress posts.
        engine.startEngineUpdate();
    }

    /**
     * The engine's rooting check: true when it finds rooting evidence.
     */
    public boolean checkRooting()
    {
        return engine.checkRooting();
    }
    
    public void disconnect()
    {
        // Called from the service's onDestroy before the listener and instance are cleared; it
        // needs a non-null engine.
        engine.cancelScan();
        engine.removeListener(this);
    }
    
    public void processPending()
    {
        // An empty queue returns at once. Each call takes at most one entry, and a replayed
        // request that finds the controller busy is queued again at the tail.
        if (pendingQueue.peek() == null) {
            return;
        }

        HashMap<String, Object> wrapper = pendingQueue.poll();

        // The type is unboxed from the map, so the entry must hold an Integer under this key,
        // which dispatchScan always puts there.
        int type = (Integer) wrapper.get(decodeString(-encodedTable[91], -encodedTable[10], 104));

        switch (type) {
            // Only types 64 and 65 are dispatched, always with detail false; an entry of any other
            // type is removed and dropped.
            case 64:
            {
                String pkgName = (String) wrapper.get(decodeString(-encodedTable[91], encodedTable[108], encodedTable[108]));
                dispatchScan(type, pkgName, false);
                break;
            }
            case 65:
            {
                String filePath = (String) wrapper.get(decodeString(-encodedTable[91], -encodedTable[10], 67));
                dispatchScan(type, filePath, false);
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onCount(int count, int total)
    {
        if (service.callbackListener != null) {
            if (total > 0) {
                // Only positive totals are reported. The text is the count, a fixed string and the
                // total joined together; for example, count 3 and total 10 give "3", then the
                // string, then "10".
                String msg = decodeString(seed | 0x14, -encodedTable[27], 180) + total;

                service.callbackListener.measureUpdateEngine(count + msg);
            }
        }    	
    }

    @Override
    public void onItem(int index, int total, String info)
    {
        if (service.callbackListener != null) {
            // percentage stays 100 when total is 0 or less; otherwise it uses integer division, so
            // index 37 of 150 gives 3700 / 150 = 24. lastResultCount is updated only while a
            // listener is set.
            int percentage = 100;

            if (total > 0) {
                lastResultCount = total;
                percentage = index * 100 / total;
            }

            // Scans for request 21 send no progress updates.
            if (currentRequest != 21) {
                service.callbackListener.updateProgress(percentage, info);
            }
        }
    }

    /**
     * Object lists from the engine are ignored.
     */
    @Override
    public void onObjects(List<ScanInfo> list)
    {
    }
    
    @Override
    public void onProgress(int request)
    {
        // Posts request 4 with a status flag of 1 only for engine request 2, then refreshes the
        // pattern version from the engine version in mode 1.
        Bundle bundle = new Bundle();

        if (request == 2) {
            bundle.putInt(decodeString(-encodedTable[91], encodedTable[108], encodedTable[54]), 1);
        } else {
            bundle.putInt(decodeString(-encodedTable[91], encodedTable[108], encodedTable[54]), 0);
        }

        // Request code 4 makes ServiceHandler close a pending update, reading the 0 or 1 set above
        // as its status.
        bundle.putInt(decodeString(-encodedTable[91], encodedTable[125], 79), 4);

        service.postMessage(bundle);

        if (mode == 1)
            ScanCache.setPatternVersion(engine.getVersion());
    }

    @Override
    public void onResults(List<ScanResult> list)
    {
        boolean autoScan = false;

        // Results that arrive with no dispatchScan-started scan pending are dropped; clearing busy
        // here lets the next request start.
        if (busy) {
            busy = false;
        }
        else {
            return;
        }

        // Without the default remove dialog, results are cached and sent back as a request-80
        // message, which ends in reportMalwareResult.
        if (!ScanCache.isDefaultRemoveDialog())
        {
            if (detailMode)
                service.scanType = 3;
            else if (currentRequest == 21)
                service.scanType = 4;
            else {
                service.scanType = 1;
            }

            boolean notify;
            // handleResults returns false on every path, so notify is true for every request code.
            // The calls still cache results into 1 for 17 and 21, into 2 for 18 and 19, and into 4
            // for 65, while any other code caches nothing.
            if (currentRequest == 17 || currentRequest == 21)
                notify = !handleResults(list, 1);
            else if (currentRequest == 19 || currentRequest == 18)
                notify = !handleResults(list, 2);
            else
                notify = currentRequest != 65 || !handleResults(list, 4);

            if (notify)
            {
                // autoScan is true for every code except 65, so reportMalwareResult reads back the
                // cache filled above. For example, 18 stores into cache 2 and is read back from
                // cache 2 with autoScan true, and 65 stores into cache 4 and is read back from
                // cache 4 with autoScan false.
                if (currentRequest == 17 || currentRequest == 21 || currentRequest == 18 || currentRequest == 19)
                    autoScan = true;
                else if (currentRequest != 65) {
                    autoScan = true;
                }

                Log.d(decodeString(-encodedTable[65], encodedTable[66], seed | 0x88), decodeString(encodedTable[15], encodedTable[60], 87) + lastResultCount);

                Bundle bundle = new Bundle();
                // The message carries request 80, the scan's request code, lastResultCount and
                // autoScan.
                bundle.putInt(decodeString(-encodedTable[91], encodedTable[125], 79), 80);
                bundle.putInt(decodeString(encodedTable[158], encodedTable[125], 172), currentRequest);
                bundle.putInt(decodeString(encodedTable[158], encodedTable[60], encodedTable[3] + 1), lastResultCount);
                bundle.putBoolean(decodeString(-encodedTable[91], -encodedTable[101], -encodedTable[27]), autoScan);

                service.postMessage(bundle);
            }
        }
        else
        {
            Bundle bundle;
            // With the default remove dialog, a nonempty list posts a dialog request (32 for
            // request 17, 33 for the others), and an empty list reports 0 directly. Any other
            // code, 21 included, reports nothing here.
            switch (currentRequest)
            {
                case 17:
                    if (list.size() > 0) {
                        if (detailMode)
                            service.scanType = 3;
                        else {
                            service.scanType = 1;
                        }
                        if (handleResults(list, 1))
                            break;
                        bundle = new Bundle();
                        bundle.putInt(decodeString(-encodedTable[91], encodedTable[125], 79), 32);
                        bundle.putBoolean(decodeString(-encodedTable[91], -encodedTable[101], -encodedTable[27]), true);

                        service.postMessage(bundle);
                        break;
                    }

                    // When nothing is found, the detail path replays one queued scan, while the
                    // normal path restarts the what=0 timer instead.
                    if (service.callbackListener != null)
                    {
                        if (detailMode) {
                            service.callbackListener.callbackDetailMalware(0);
                            processPending();
                        }
                        else {
                            service.callbackListener.callbackMalware(0);

                            service.scheduleNextCheck();
                        }
                    }
                    break;

                case 18:
                    if (list.size() > 0) {
                        if (detailMode)
                            service.scanType = 3;
                        else {
                            service.scanType = 1;
                        }
                        if (handleResults(list, 2))
                            break;
                        bundle = new Bundle();
                        bundle.putInt(decodeString(-encodedTable[91], encodedTable[125], 79), 33);
                        bundle.putBoolean(decodeString(-encodedTable[91], -encodedTable[101], -encodedTable[27]), true);

                        service.postMessage(bundle);
                        break;
                    }

                    if (service.callbackListener != null)
                    {
                        if (detailMode) {
                            service.callbackListener.callbackDetailMalware(0);
                            processPending();
                        }
                        else {
                            service.callbackListener.callbackMalware(0);

                            service.scheduleNextCheck();
                        }
                    }
                    break;

                case 19:
                    if (list.size() > 0) {
                        if (!ScanCache.isDefaultRemoveDialog())
                        {
                            service.scanType = 1;

                            for (ScanResult result1 : list) {
                                ScanCache.addResult(result1, 2);
                            }

                            String msg = decodeString(-encodedTable[65], encodedTable[66], seed | 0x88);
                            String message = decodeString(encodedTable[15], encodedTable[15], encodedTable[15] | 0x74);

                            Log.d(msg, message + lastResultCount);

                            bundle = new Bundle();
                            bundle.putInt(decodeString(-encodedTable[91], encodedTable[125], 79), 80);
                            bundle.putInt(decodeString(encodedTable[158], encodedTable[125], 172), currentRequest);
                            bundle.putInt(decodeString(encodedTable[158], encodedTable[60], encodedTable[3] + 1), lastResultCount);
                            bundle.putBoolean(decodeString(-encodedTable[91], -encodedTable[101], -encodedTable[27]), true);

                            service.postMessage(bundle);
                        }
                        else {
                            // The file-folder result goes to cache 4 and leads to the remove
                            // dialog with autoScan false.
                            if (detailMode)
                                service.scanType = 3;
                            else {
                                service.scanType = 1;
                            }
                            if (handleResults(list, 4))
                                break;
                            bundle = new Bundle();
                            bundle.putInt(decodeString(-encodedTable[91], encodedTable[125], 79), 33);
                            bundle.putBoolean(decodeString(-encodedTable[91], -encodedTable[101], -encodedTable[27]), false);

                            service.postMessage(bundle);
                        }break;
                    }

                    if (service.callbackListener != null)
                    {
                        if (detailMode) {
                            service.callbackListener.callbackDetailMalware(0);
                            processPending();
                        }
                        else {
                            service.callbackListener.callbackMalware(0);

                            service.scheduleNextCheck();
                        }
                    }
                    break;

                case 65:
                	// Path-65 results use scanType 2 and cache 4 and post the remove dialog with
                	// autoScan false. An empty list calls callbackRealTimeMalware(0) and replays
                	// the queue.
                	if (list.size() > 0) {
                		service.scanType = 2;
                        if(handleResults(list, 4)) 
                        	break;

                        bundle = new Bundle();
                        bundle.putInt(decodeString(-encodedTable[91], encodedTable[125], 79), 33);
                        bundle.putBoolean(decodeString(-encodedTable[91], -encodedTable[101], -encodedTable[27]), false);

                        service.postMessage(bundle);
                        
                        break;
                    }
                    if (service.callbackListener != null) {
                        service.callbackListener.callbackRealTimeMalware(0);

                        processPending();
                    }
                	
                	break;

                default:
                    break;
            }
        }
    }

    @Override
    public String getClientPackageName( ) {
    	if( packageName == null )
    		return "";
    	return packageName;
    }
    
    /**
     * Caches 1 to 3 are cleared before adding, so they hold only this result set; cache 4 is not
     * cleared here. A result code of 2 or more is skipped unless PUA search is on. With the default
     * remove dialog on and nothing cached for resultType, the listener gets 0 by scanType, and types 2 and
     * 3 also replay the queue.
     */
    public boolean handleResults(List<ScanResult> list, int resultType)
    {
        // Caches 1 to 3 are emptied even when every result is then filtered out, which leaves them
        // empty.
        ScanCache.clearCache(1);
        ScanCache.clearCache(2);
        ScanCache.clearCache(3);

        for (ScanResult result : list) {
            if (!ScanCache.isPUASearch() && result.getResultCode() >= 2) {
                continue;
            }
            ScanCache.addResult(result, resultType);
        }

        if ((ScanCache.isDefaultRemoveDialog()) && (ScanCache.getCacheFor(resultType).keySet().size() == 0) && (service.callbackListener != null))
        {
            // scanType 4 or any other value makes no callback here.
            switch (this.service.scanType) {
                case 1:
                    this.service.callbackListener.callbackMalware(0);
                    break;
                case 2:
                    this.service.callbackListener.callbackRealTimeMalware(0);
                    processPending();
                    break;
                case 3:
                    this.service.callbackListener.callbackDetailMalware(0);
                    processPending();
                    break;
                default:
                    break;
            }

        }

        // Every path returns false, so callers that test the result always continue and post their
        // follow-up message.
        return false;
    }

    public void dispatchScan(int type, String path, boolean detail)
    {
        // While busy, requests 64 and 65 are queued with their path, and any other request is
        // dropped.
        if (!busy) {
            busy = true;

            // These fields change only when a scan starts, so onResults for the running scan still
            // sees its own code.
            currentRequest = type;
            detailMode = detail;

            switch (type) {
                case 17:
                    // Requests 17 and 18 take no path and finish in onResults.
                    engine.startMalwareScan(true);

                    break;
                case 18:
                    engine.scanSDCard();

                    break;
                case 19:
                {
                    // A directory is handed to engine.scanFolder. A single file is scanned here
                    // with scanFile.
                    if (new File(path).isDirectory()) {
                        engine.scanFolder(path);
                        break;
                    }

                    ScanResult filesScanResult = engine.scanFile(path);
                    // scanFile returns at once and no onResults follows, so busy is cleared here.
                    busy = false;
                    Bundle bundle;
                    // Without the default remove dialog, the file result goes into cache 2 without
                    // the PUA filter, and request 80 is posted with count 1 and autoScan true, so
                    // reportMalwareResult(true, 19, 1) reads cache 2 back.
                    if (!ScanCache.isDefaultRemoveDialog()) {
                        service.scanType = 1;
                       	if (filesScanResult != null)
                            ScanCache.addResult(filesScanResult, 2);

                        String msg = decodeString(-encodedTable[65], encodedTable[66], seed | 0x88);
                        String message = decodeString(encodedTable[15], encodedTable[49], 145);
                        Log.d(msg, message + lastResultCount);

                        bundle = new Bundle();
                    	bundle.putInt(decodeString(-encodedTable[91], encodedTable[125], 79), 80);
                    	bundle.putInt(decodeString(encodedTable[158], encodedTable[125], 172), type);
                    	bundle.putInt(decodeString(encodedTable[158], encodedTable[60], encodedTable[3] + 1), 1);
                        bundle.putBoolean(decodeString(-encodedTable[91], -encodedTable[101], -encodedTable[27]), true);

						service.postMessage(bundle);
						break;
                    }

                    // Same filter as handleResults: keep the result only when PUA search is on
                    // or the code is below 2.
                    if (filesScanResult != null && (ScanCache.isPUASearch() || filesScanResult.getResultCode() < 2)) {
             			// A result that is kept goes into cache 4 and leads to request 32 with
             			// autoScan false.
             			service.scanType = 1;
                        ScanCache.addResult(filesScanResult, 4);

                    	bundle = new Bundle();
                    	bundle.putInt(decodeString(-encodedTable[91], encodedTable[125], 79), 32);
                    	bundle.putBoolean(decodeString(-encodedTable[91], -encodedTable[101], -encodedTable[27]), false);

						service.postMessage(bundle);
						break;
                    }

                    // A null or filtered-out result reports 0 and replays one queued scan.
                    if(service.callbackListener != null){
                    	service.callbackListener.callbackMalware(0);
                        
                        // try to dispatch a pending scan request
                        processPending();
                    }
                    break;
                }
                case 64:
                {
                    // scanPackage returns at once, so busy is cleared here, before a pending request
                    // is dispatched below.
                    ScanResult filesScanResult = engine.scanPackage(path, true);
                    busy = false;
                    // Without the default remove dialog, a kept package result is reported
                    // immediately: it goes into cache 3, and reportMalwareResult(false, 17, 1)
                    // reads cache 3 with scanType 2, so the listener gets callbackMalwareResult(2,
                    // 1, cache 3).
                    if (!ScanCache.isDefaultRemoveDialog()) {
                    	if(filesScanResult != null && (ScanCache.isPUASearch() || filesScanResult.getResultCode() < 2)) {
                    		service.scanType = 2;
                            ScanCache.addResult(filesScanResult, 3);
                            
                            service.reportMalwareResult(false, 17, 1);
                        }else{
                            if(service.callbackListener != null) {
                                service.callbackListener.callbackRealTimeMalware(0);

                                // try to dispatch a pending scan request
                                processPending();
                            }
                        }
                    	
                    	break;
                    }

                    // With the default remove dialog, the kept result waits for request 32 and the
                    // uninstall dialog instead.
                    if(filesScanResult != null && (ScanCache.isPUASearch() || filesScanResult.getResultCode() < 2)) {
             			service.scanType = 2;
                        ScanCache.addResult(filesScanResult, 3);

                        Bundle bundle = new Bundle();
                        bundle.putInt(decodeString(-encodedTable[91], encodedTable[125], 79), 32);
                        bundle.putBoolean(decodeString(-encodedTable[91], -encodedTable[101], -encodedTable[27]), false);

    					service.postMessage(bundle);
                	}else{
                        if(service.callbackListener != null) {
                        	service.callbackListener.callbackRealTimeMalware(0);

                            // try to dispatch a pending scan request
                            processPending();
                        }
                	}

                    break;
                }
                case 65:
                	// Path-65 scans always use scanFolder and finish in onResults.
                	engine.scanFolder(path);
                	break;
                default:
                    break;
            }

        }
        else
        {
            // processPending later unboxes the type from this map, so it is always stored as an
            // Integer.
            HashMap<String, Object> data = new HashMap<String, Object>();

            data.put(decodeString(-encodedTable[91], -encodedTable[10], 104), type);

            switch (type)
            {
                case 64:
                    data.put(decodeString(-encodedTable[91], encodedTable[108], encodedTable[108]), path);
                    // Duplicate requests are all kept and replayed in arrival order.
                    pendingQueue.offer(data);

                    break;
                case 65:
                	data.put(decodeString(-encodedTable[91], encodedTable[108], encodedTable[108]), path);
                	pendingQueue.offer(data);
                	break;
                default:
                    break;
            }
        }
    }
}
