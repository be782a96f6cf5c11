package net.melvivio.droidx3.manager;

import java.util.Map;

/**
 * Callbacks from the library service to the host app. They are stored through
 * DroidXLibraryManager.setDXCallbackListener and handed to the service once it connects.
 */
public interface DroidXCallbackListenerV2 {
    @Deprecated
    void callbackDetailMalware(final int p0);
    
    void callbackEngineVersion(final String[] p0, final String[] p1);
    
    void callbackInit(final int p0);
    
    void callbackMalware(final int p0);
    
    void callbackMalwareResult(final int p0, final int p1, final Map p2);
    
    void callbackRealTimeMalware(final int p0);
    
    void callbackRoot(final boolean p0);
    
    void callbackUpdate(final int p0);
    
    void measureUpdateEngine(final String p0);
    
    void updateProgress(final int p0, final String p1);
}
