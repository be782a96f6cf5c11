/*
 * Callback interface through which a scan reports counts, progress, each scanned item and final
 * result lists; ScanTask calls it on every listener registered in BEngine.listeners.
 */
package net.melvivio.droidx3.engine;

import java.util.List;

/**
 * <p>
 * 백신의 검사 작업 진행 과정을 전달한다.
 * </p>
 */
public interface ScanListener {

    /*-----------------------
     메소드
    -----------------------*/
	public void onCount(int state, int count);
    public void onProgress(int progress);
    public void onItem(int state, int count, String item);
    public void onResults(List<ScanResult> results);
    public void onObjects(List<ScanInfo> results);
    public String getClientPackageName();

}
