package net.melvivio.droidx3.receiver;

import android.os.Handler;
import android.os.Message;

import net.melvivio.droidx3.apk.DroidXApkService;
import net.melvivio.droidx3.common.ScanCache;

class InstallHandler extends Handler {
	final PackageInstallReceiver receiver;
	
	InstallHandler(PackageInstallReceiver pkgReceiver) {
		receiver = pkgReceiver;
	}
	
	/**
	 * Message 1 is posted again every 500 ms, with no limit, until DroidXApkService exists. Only
	 * then is the bundle sent.
	 */
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			DroidXApkService sv = DroidXApkService.getInstance();
			if (sv != null) {
				// The default remove dialog is turned off for the installed package's scan.
				ScanCache.setDefaultRemoveDialog(false);
				sv.sendMessage(msg.getData());
				break;
			} else {
				// 대상 앱과 DroidXService가 바인딩 된 객체를 찾지 못하는 상황이라면 해당 구간이 수행됨
				// the message being handled is still in use, so a copy is posted
				receiver.handler.sendMessageDelayed(Message.obtain(msg), 500);
				break;
			}
		}
		
		super.handleMessage(msg);
	}
}
