/*
 * Receives DroidX engine events and runs its checks in a chain. A successful init starts an engine
 * update, and the update result, whether success or failure, starts a rooting check. A non-rooted
 * result starts a malware scan, and a malware count of zero reports onScanClean. A failed init, a
 * rooted device or detected malware each show an error popup through BaseActivity and report
 * onScanFailed; detected malware also stops the scanning service. The remaining callbacks only
 * log.
 */
package com.ixdedor.worldcup.security;

import android.content.Context;

import com.ixdedor.worldcup.R;
import com.ixdedor.worldcup.activity.BaseActivity;
import com.ixdedor.worldcup.util.Logger;

import java.util.HashMap;
import java.util.Map;
import java.util.Map.Entry;

import net.melvivio.droidx3.engine.ScanResult;
import net.melvivio.droidx3.manager.DroidXCallbackListenerV2;
import net.melvivio.droidx3.manager.library.DroidXLibraryManager;

/**
 * DroidX 구동 결과를 받아 실제로 처리하는 Callback 클래스
 * 
 */
class DroidXCallback implements DroidXCallbackListenerV2 {

	private Context context;
	/**
	 * May be null; every call on it is guarded.
	 */
	private ScanListener listener;

	public DroidXCallback(Context context, ScanListener listener) {
		this.context = context;
		this.listener = listener;
	}

	@Override
	@Deprecated
	public void callbackDetailMalware(int malwareCount) {
		Logger.info("DroidX wrapper", "callbackDetailMalware() count[" + malwareCount + "]");
	}

	// 엔진버전을 알려줌 
	@Override
	public void callbackEngineVersion(String[] localVersion, String[] serverVersion) {
		// Only the first entry of each version array is logged.
		Logger.verbose("DroidX wrapper", "callbackEngineVersion() localVersion[" + localVersion[0] + "] serverVersion[" + serverVersion[0] + "]");  
	}

	@Override
	public void callbackInit(int resultCode) {
		// 엔진 init 결과를 받음
		if (resultCode == 0){
        	Logger.verbose("DroidX wrapper", "DroidX start success!"); 
        	// A result code of 0 means the engine started. The update it begins reports back
        	// through callbackUpdate, which continues the chain.
        	DroidXLibraryManager.getInstance().runUpdate();
        } else{
        	Logger.error("DroidX wrapper", "DroidX start fail... reslutCode : " + resultCode);
        	
        	final String title = context.getString(R.string.popup_title);
			final String msg = context.getString(R.string.popup_message_rooting_device);
			
			BaseActivity.showErrorPopup(context, title, msg, true);
			if(listener != null) listener.onScanFailed();
        }
	}

	@Override
	public void callbackMalware(int malwareCount) {
		// 악성코드 검사 결과를 받음
		// 0이면 악성코드 없음
		if(malwareCount == 0) {
			Logger.verbose("DroidX wrapper", "DroidX malware undetected.");
			if(listener != null) listener.onScanClean();
		} else {
			Logger.error("DroidX wrapper", "DroidX malware detected! malwareCount[" + malwareCount + "]");
			BaseActivity.showErrorFromResources(context, R.string.popup_title, R.string.popup_message_droidx_malware, true);
			// Stopping the service after a detection ends further engine work before the failure
			// is reported.
			DroidXWrapper.stopScanning();
			if(listener != null) listener.onScanFailed();
		}
	}

	@Override
	public void callbackMalwareResult(int scanType, int totalScanCount, Map threatResult) {
		Logger.verbose("DroidX wrapper", "callbackMalwareResult() type[" + scanType + "] count[" + totalScanCount + "] result[" + String.valueOf(threatResult) + "]");
		
		if(threatResult != null && threatResult.size() > 0) {
			// The raw Map is cast to a HashMap of String to ScanResult, and each threat is logged
			// with its target path, package name and result code.
			for(Entry<String, ScanResult> entry: ((HashMap<String, ScanResult>) threatResult).entrySet()) {
				ScanResult result = entry.getValue();
				Logger.warn("DroidX wrapper", "callbackMalwareResult() " + result.getTargetPath() + " | " + result.getPackageName() + " | " +result.getResultCode());
			}
		}
	}
	
	@Override
	@Deprecated
	public void callbackRealTimeMalware(int malwareCount) {
		Logger.info("DroidX wrapper", "callbackRealTimeMalware() count[" + malwareCount + "]");
		
	}
	
	@Override
	public void callbackRoot(boolean rooted) {
		// 단말기 루팅 여부를 받음
		if(!rooted) {
			Logger.verbose("DroidX wrapper", "DroidX : is not rooting device."); // 루팅중이 아니니 악성코드 검사 시작
			// The malware scan starts only on a non-rooted device; its count arrives in
			// callbackMalware.
			DroidXLibraryManager.getInstance().runMalwareScan();
		} else {
			Logger.error("DroidX wrapper", "DroidX : is rooting device.");
			final String title = context.getString(R.string.popup_title);
			final String msg = context.getString(R.string.popup_message_rooting_device);
			
			BaseActivity.showErrorPopup(context, title, msg, true);
			if(listener != null) listener.onScanFailed();
		}
	}

	@Override
	public void callbackUpdate(int resultCode) {  
		// 업데이트 엔진 결과를 받음
		// 결과값이 0이면 정상적으로 업데이트 되었음
		if(resultCode == 0) {
			Logger.verbose("DroidX wrapper", "DroidX update success!"); 
		} else {
			Logger.warn("DroidX wrapper", "DroidX update fail.... resultCode : " + resultCode);
		}
		
		// The rooting check runs whatever the update result was, so a failed update does not stop
		// the chain.
		DroidXLibraryManager.getInstance().runRootingCheck();
	}

	@Override
	public void measureUpdateEngine(String byteSize) {
		Logger.info("DroidX wrapper", "measureUpdateEngine() bytesize[" + byteSize + "]");
		// 업데이트 엔진을 다운로드 중인 byte 수를 알려줌  
	}

	// 현재 업데이트 진행 정도를 알려줌
	@Override
	public void updateProgress(int percent, String item) {
		Logger.verbose("DroidX wrapper", "updateProgress() percent[" + percent + "] str[" + item + "]");
	}
}
