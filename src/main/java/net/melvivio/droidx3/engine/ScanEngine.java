package net.melvivio.droidx3.engine;

import android.content.Context;

/**
 * <p>
 * 백신엔진 사용시 필요한 작업을 수행하는 Interface
 * </p>
 */
public interface ScanEngine {

    /**
     * The listener is given together with the context; removeListener drops it again.
     */
    void init(Context context, ScanListener listener);
    void removeListener(ScanListener listener);
    boolean scanSDCard();
    boolean startMalwareScan(boolean b);
    boolean startEngineUpdate();
    boolean scanFolder(String path);
    boolean checkRooting();
    boolean cancelScan();
    String getVersion();
    /**
     * Callers must allow a null result, as ScanTask does when scanning processes.
     */
    ScanResult scanFile(String filePath);
    ScanResult scanPackage(String pkgName,boolean dir);
}
