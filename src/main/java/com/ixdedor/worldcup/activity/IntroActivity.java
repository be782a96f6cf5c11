/*
 * Runs the app's start-up sequence behind the intro screen. It checks shared libraries, logs
 * device facts, clears session and expired cookies, and on a resume with network access starts a
 * DroidX security scan once. The scan, update, registration, login and download steps each report
 * to a separate listener object from this package, built with a reference to this activity. The
 * package-private methods here give those listeners access to the next steps. httpTask,
 * downloadList and the two counters are state shared between those methods, and back presses are
 * ignored throughout.
 */
package com.ixdedor.worldcup.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixdedor.worldcup.R;
import com.ixdedor.worldcup.global.AppConfig;
import com.ixdedor.worldcup.global.AppPreferences;
import com.ixdedor.worldcup.appprotect.AppProtectClient;
import com.ixdedor.worldcup.security.DroidXWrapper;
import com.ixdedor.worldcup.security.ScanListener;
import com.ixdedor.worldcup.util.Logger;
import com.ixdedor.worldcup.util.LoginSession;
import com.ixdedor.worldcup.util.app.AppInfo;
import com.ixdedor.worldcup.contentupdate.ContentsUpdater;
import com.ixdedor.worldcup.contentupdate.HttpCommunicator;
import com.ixdedor.worldcup.contentupdate.ResultListener;
import com.ixdedor.worldcup.contentupdate.UpdateListener;
import com.ixdedor.worldcup.util.device.DeviceInfo;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;

/**
 * 
 * 인트로 화면
 * 
 */
public class IntroActivity extends BaseActivity {
	/**
	 * Static, so it outlives this activity instance. Once goToMain has set it, later resumes skip
	 * the scan and call goToMain again instead.
	 */
	public static boolean isMainReady = false;
	
	HttpCommunicator httpTask = null;
	JSONArray downloadList;
	/**
	 * Together with doneCount, shown as "(doneCount/totalCount)" in the progress text. Both start
	 * at zero, so the text reads "(0/0)" until something sets them.
	 */
	int totalCount = 0;
	int doneCount = 0;
	
	IntroHandler progressHandler = null;
	
	String hasNoticePopup;
	
	/**
	 * Makes onResume start the security scan at most once per activity instance, even when the
	 * screen resumes again after returning from another activity.
	 */
	private boolean authRequested = false;
	
	String hasCoercionPopup;
	String alertTourPrd;
	
	/**
	 * Posts to the init-app path. A retry of 0 sends the result to updateCallback; any other value
	 * (tryAutoLogin passes 1) sends it to retryCallback. Each call replaces httpTask with a new
	 * communicator.
	 */
	final void requestUpdateData(int retry) {

		httpTask = new HttpCommunicator(this, AppConfig.getServerUrl() + AppConfig.getInitAppPath());
		httpTask.setMethod("POST");
		if (retry == 0) {
			httpTask.setListener(updateCallback);
		} else {
			httpTask.setListener(retryCallback);
		}
		httpTask.start();
	}
	
	/**
	 * 
	 * 장비 인증을 위해 검증 서버에 등록 요청
	 * 
	 * @param verifyData 장치 검증 데이터
	 * 
	 */
	final void requestDeviceRegistration(String verifyData) {
				
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("appId", AppConfig.getAppId()));
		params.add(new BasicNameValuePair("deviceType", AppConfig.getDeviceType()));
		params.add(new BasicNameValuePair("deviceId", AppConfig.getUuid(this)));
		params.add(new BasicNameValuePair("appVersion", "" + AppInfo.getVersionName(this, getPackageName())));
		// verifyData is sent only when it is non-empty; a null or empty value leaves the parameter
		// out.
		if (!TextUtils.isEmpty(verifyData)) {
			params.add(new BasicNameValuePair("verifyData", verifyData));
		}
		
		httpTask = new HttpCommunicator(this, AppConfig.getServerUrl() + AppConfig.getIntroPath());
		httpTask.setMethod("POST");
		httpTask.addParams(params);
		httpTask.setListener(verifyCallback);
		httpTask.start();
	}
	
	/**
	 * 
	 * 자동 로그인을 위해 로그인 서버로 자동 로그인 요청
	 * 
	 */
	final void requestLogin(String verifyData, String customerId, String customerToken) {

		// The customer id and token are sent as "cstmrId" and "token", and the response goes to
		// loginCallback.
		ArrayList<NameValuePair> param = new ArrayList<NameValuePair>();
		param.add(new BasicNameValuePair("cstmrId", customerId));
		param.add(new BasicNameValuePair("token", customerToken));
		if (!TextUtils.isEmpty(verifyData)) {
			param.add(new BasicNameValuePair("verifyData", verifyData));
		}
		
		httpTask = new HttpCommunicator(this, AppConfig.getServerUrl() + AppConfig.getAutoLoginPath());
		httpTask.setMethod("POST");
		httpTask.addParams(param);
		httpTask.setListener(loginCallback);
		httpTask.start();
	}
	
	/**
	 * 
	 * Data 다운로드를 위해 프로그레스바를 보여줌
	 * 
	 * @param visible
	 * 
	 */
	final void setProgressBarVisible(boolean visible) {
		Logger.info(this.getClass().getSimpleName(), "showProgressBar");

		// INVISIBLE rather than GONE keeps the bar's space in the layout. Showing the bar also
		// resets it to zero through initProgress.
		findViewById(R.id.progressBarLayout).setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
		if (visible) {
			initProgress();
		}
	}
	
	/**
	 * 
	 * 다운로드 상황을 프로그레스바에 표시해줌
	 * 
	 * @param percent
	 * 
	 */
	final void updateProgress(final int percent) {
		Logger.info(this.getClass().getSimpleName(), "updateProgress " + percent);

		// A percent of zero is ignored, leaving the bar and text unchanged, and values above 100
		// are capped, so 130 shows as 100. The text always uses the current doneCount and
		// totalCount fields, not percent.
		if (percent == 0) {
			return;
		}
		
		final int p;
		if (percent > 100) {
			p = 100;
		} else {
			p = percent;
		}
				
		ProgressBar pb = (ProgressBar)findViewById(R.id.progressBar);
		pb.setProgress(p);
		TextView tv = (TextView)findViewById(R.id.downloadStatusText);

		String text = String.format("(%d/%d)", doneCount, totalCount);
		tv.setText(text);
	}
	
	final void tryAutoLogin() {
		
		AppPreferences ap = AppPreferences.getInstance(this);
		// Both stored values must be non-empty for auto login; if either is missing, the intro
		// ends at goToMain. The token is masked in the log line below.
		String token = ap.getString("autoLogin.token", null);
		String userId = ap.getString("autoLogin.userId", null);

		Logger.info(this.getClass().getSimpleName(), "autoLoginToken[" + (TextUtils.isEmpty(token) ? "" : "****") + "] userId[" + userId + "]");
		
		
		// 자동 로그인 정보가 있으면 자동 로그인 처리
		if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(userId)) {
		
			// Auto login begins with the init-app request in its retry form, so the result goes to
			// retryCallback rather than updateCallback.
			requestUpdateData(1);
			
		} else {
			goToMain();
		}
		
	}
	
	final void openServiceGuide() {
		Intent intent = new Intent(this, ServiceGuidActivity.class);
		// Request code 1000 is the value onActivityResult matches when the guide closes, whatever
		// result code the guide returns.
		startActivityForResult(intent, 1000);
	}
	
	final void goToMain() {
	
		// The switch to the main screen is handed to IntroDelayRunnable on the UI thread.
		// isMainReady is set right after posting it, so from then on onResume also routes to
		// goToMain.
		runOnUiThread(new IntroDelayRunnable(this));
		
		isMainReady = true;
	}
	
	private void initProgress() {
		Logger.info(this.getClass().getSimpleName(), "initProgress");

		ProgressBar pb = (ProgressBar)findViewById(R.id.progressBar);
		pb.setProgress(0);
		TextView tv = (TextView)findViewById(R.id.downloadStatusText);
		String text = String.format("(%d/%d)", doneCount, totalCount);

		tv.setText(text);
	}
	
	/**
	 * 
	 * 이 서비스를 시작하기 위해 필요한 파일을 서버에서 다운로드함
	 * 
	 */
	protected void startDownload() {
		ContentsUpdater updater = new ContentsUpdater(this, downloadList, AppConfig.getContentsDir(this), false);
		updater.setListener(downloadCallback);
		updater.start();
	}
	
	/**
	 * Each listener gets this activity during field initialisation, which happens before onCreate
	 * has run.
	 */
	private ResultListener loginCallback = new LoginResultListener(this);

	private UpdateListener downloadCallback = new DownloadListener(this);
	
	private ResultListener verifyCallback = new ConfigResultListener(this);
	
	private ResultListener updateCallback = new VerifyResultListener(this);
	
	private ResultListener retryCallback = new IntroLoginCallback(this);
	
	private ScanListener scanListener = new IntroStepListener(this);

	final void showRetryPopup(boolean updateFinished) {
		runOnUiThread(new UpdateDialogRunnable(this, updateFinished));
	}
	
	@Override
	public void onBackPressed() {
		// back 금지
		return;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the service guide's result is handled here. After it, the saved "autoLogin" flag
		// (false by default) chooses between tryAutoLogin and going straight to main.
		if (requestCode == 1000) {
			AppPreferences ap = AppPreferences.getInstance(this);
			boolean autoLogin = ap.getBoolean("autoLogin", false);
			if (autoLogin) {		// 자동로그인 체크 여부 확인
				tryAutoLogin();
			} else {
				goToMain();
			}
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_intro);
		
		// A failed library check shows the rooting error popup, and onCreate still goes on setting
		// up the rest of the screen.
		boolean verifyResult = AppProtectClient.verifySharedLibraries(this);
        if (verifyResult == false) {
            final String title = getString(R.string.popup_title);
			final String msg = getString(R.string.popup_message_rooting_device);
			
			BaseActivity.showErrorPopup(this, title, msg, true);
        }

		progressHandler = new IntroHandler(this, this);
		
		String pkgName = getPackageName();
		String manufacturer = DeviceInfo.getManufacturer();
		String model = DeviceInfo.getModel();
		String androidVersion = DeviceInfo.getAndroidVersion();
		
		String appVersionName = AppInfo.getVersionName(this, pkgName);
		int appVersionCode = AppInfo.getVersionCode(this, pkgName);
		
		String appName = getString(R.string.app_name);
		
		int deviceWidth = DeviceInfo.getDeviceWidth(this);
		int deviceHeight = DeviceInfo.getDeviceHeight(this);

		float dpiWidth = DeviceInfo.toDp(this, deviceWidth);
		float dpiHeidth = DeviceInfo.toDp(this, deviceHeight);
		
		String displayLanguage = getResources().getConfiguration().locale.getLanguage();
		
		//----------------------------------------------------------
		// 기본 정보 로깅
		//----------------------------------------------------------
		Logger.verbose(IntroActivity.class.getSimpleName(), "Start Application! base info is ...............");
		
		Logger.debug(IntroActivity.class.getSimpleName(), "appName[" + appName + "]");
		Logger.verbose(IntroActivity.class.getSimpleName(), "packageName[" + pkgName + "]");
		Logger.debug(IntroActivity.class.getSimpleName(), "appVersionName[" + appVersionName + "] appVersionCode[" + appVersionCode + "]");
		
		Logger.debug(IntroActivity.class.getSimpleName(), "Manufacturer[" + manufacturer + "] Model[" + model + "]");
		Logger.debug(IntroActivity.class.getSimpleName(), "Android Version[" + androidVersion + "]");
		
		Logger.verbose(IntroActivity.class.getSimpleName(), "deviceWidth[" + deviceWidth + "] deviceHeight[" + deviceHeight + "]");
		Logger.verbose(IntroActivity.class.getSimpleName(), "dpiWidth[" + dpiWidth + "] dpiHeidth[" + dpiHeidth + "]");
		
		Logger.verbose(IntroActivity.class.getSimpleName(), "DisplayLanguage[" + displayLanguage + "]");
		
		Logger.verbose(IntroActivity.class.getSimpleName(), "................................................");
		
		// Session and expired cookies are removed at every launch before any web content loads.
		CookieManager.getInstance().removeSessionCookie();
		CookieManager.getInstance().removeExpiredCookie();
		CookieSyncManager.getInstance().startSync();
	}
	
	@Override
	protected void onDestroy() {
		// Drops the references this instance holds. isMainReady is static and is not reset here.
		httpTask = null;


		hasNoticePopup = null;
		hasCoercionPopup = null;
		alertTourPrd = null;

		downloadList = null;
		
		progressHandler = null;	
		
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		Logger.info(IntroActivity.class.getSimpleName(), "onResume()");
		// Nothing happens on resume without a network connection. The scan starts only while both
		// isMainReady and authRequested are false, and the login session is disabled before it
		// begins.
		if (isNetworkAvailable() == true) {
			// DroidX 보안 체크
			if (isMainReady == false && authRequested == false) {
				LoginSession.getInstance().setSessionEnabled(false);
				authRequested = true;
				DroidXWrapper.startScanning(this, scanListener);
			} else if (isMainReady) {
				Logger.info(IntroActivity.class.getSimpleName(), "onResume() gomain...");
				goToMain();
			}
		}
		
	}
}
