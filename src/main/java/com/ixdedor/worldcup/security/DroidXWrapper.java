package com.ixdedor.worldcup.security;

import android.content.Context;

import com.ixdedor.worldcup.util.Logger;

import net.melvivio.droidx3.manager.library.DroidXLibraryManager;

/**
 * DroidX 라이브러리의 구동과 중지를 감싸는 Wrapper 클래스
 * 
 */
public class DroidXWrapper {
	
	/**
	 * 실행 중인 DroidX 서비스를 중지합니다.
	 */
	public static void stopScanning() {
		// The null check lets this be called even when getInstance() yields no manager.
		DroidXLibraryManager agent = DroidXLibraryManager.getInstance();
		if (agent != null) {
			agent.stopService();
		}
	}

	/**
	 * DroidX 서비스를 설정하고 시작합니다. 이미 실행 중이면 중지한 뒤 다시 시작합니다.
	 * 
	 * @param context 서비스를 실행하기 위한 Context가 필요
	 * @param listener 진행에 대한 결과를 받기 위한 콜백
	 * @return 항상 false
	 */
	public static boolean startScanning(Context context, final ScanListener listener) {

		// The manager gets the application context; the activity context goes only to the
		// callback, which needs it for popups.
		DroidXLibraryManager agent = DroidXLibraryManager.getInstance(context.getApplicationContext()); 
		agent.setLogView(false);
		agent.setNotificationUse(false, null);
		agent.setIntroView(true);
		DroidXCallback callback = new DroidXCallback(context, listener);
		agent.setDXCallbackListener(callback); // 결과 Callback
		agent.setDefaultRemoveDialogMode(true); 
		agent.setPUASearch(false);
		
		Logger.debug("DroidX wrapper", "DroidX3 version[" + agent.getDroidXVersion() + "]");
		// A running service is stopped first so each call begins a new run.
		if (agent.chkProc() == true) {
			agent.stopService();
		}
		agent.startService();

		// Always false; the outcome arrives only through the listener.
		return false;
	}


}
