/*
 * Declares the callbacks through which the library reports to the host app: init and update result
 * codes, engine versions, malware counts and results, root status, and update size and progress.
 */
package net.melvivio.droidx3.manager;

import java.util.Map;

public interface DroidXCallbackListenerV2 {
    @Deprecated
    void callbackDetailMalware(int malwareCount);
    
    void callbackEngineVersion(String[] localVersion, String[] serverVersion);
    
    void callbackInit(int resultCode);
    
    void callbackMalware(int malwareCount);
    
    void callbackMalwareResult(int scanType, int totalScanCount, Map threatResult);
    
    void callbackRealTimeMalware(int malwareCount);
    
    void callbackRoot(boolean rooted);
    
    /**
     * LibraryMessageHandler calls this with ScanCache.getUpdateError() right after recording 8,
     * when an update message arrives while an update is still flagged.
     */
    void callbackUpdate(int resultCode);
    
    void measureUpdateEngine(String byteSize);
    
    void updateProgress(int percent, String item);
}
