/*
 * Central static settings for the app: tuning values computed once at class load from buildType,
 * server URL parts and relative endpoint paths that callers append to getServerUrl(), payment and
 * result codes, and on-disk folders under the app's files and cache directories. The per-folder
 * getters build on getContentsDir, which creates the root folder, but they only compose their own
 * subpaths. getUuid reads and writes through the AppPreferences singleton, so the generated id is
 * kept and reused on later calls.
 */
package com.ixdedor.worldcup.global;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.util.UUID;

public abstract class AppConfig 
{
	/**
	 * Declared before the computed fields because static initializers run in textual order; the
	 * compute helpers switch on this value, and a switch on a still-null enum would throw
	 * NullPointerException.
	 */
	public static final BuildType buildType = BuildType.PreRelease;
	
	public static boolean verboseLogging = true;
	/**
	 * Only the Release case changes these values, so this PreRelease build gets retryLimit 0,
	 * threadCount 4 and cacheSize 500, while a Release build would get 6, 6 and 20.
	 */
	public static final int retryLimit = computeRetryLimit();
	public static final int threadCount = computeThreadCount();
	public static final int cacheSize = computeCacheSize();
	/*----------------------------------------------------------------------
	 * Helper functions
	 - these compute appconfig values whose calculation is not straight forward */
	private static int computeRetryLimit(){
		int retry = 0;
		switch (buildType){
		case Release:
			retry = 6;
			break;
		}
		
		return retry;	
	}
	
	private static int computeThreadCount(){
		int threads = 4;
		switch (buildType){
		case Release:
			threads = 6;
			break;
		}
		
		return threads;	
	}
	
	private static int computeCacheSize(){
		int size = 500;
		switch (buildType){
		case Release:
			size = 20;
			break;
		}
		
		return size;	
	}
	
//---- Basic Config -----------------------------------------------------------
	public static final String getScheme()
	{
		return "https";
	}
	
	public static final String getHost() 
	{
		return "u2.cardservice.example";
	}
	
	// 기기 식별용 UUID. 저장된 값이 없으면 새로 생성하여 저장
	public static final String getUuid(Context context){
		// A missing key returns null, which TextUtils.isEmpty counts as empty, so a fresh random
		// UUID is generated and saved; every later call finds and returns that saved value.
		String uuid = AppPreferences.getInstance(context).getString("uuid", null);
		if(TextUtils.isEmpty(uuid)){
			uuid = UUID.randomUUID().toString();
			AppPreferences.getInstance(context).putString("uuid", uuid);
		}
		return uuid;
	}
	
	// 컨텐츠 저장 루트 경로
	public static final File getContentsDir(Context context){
		File dir = context.getFilesDir();
		// java.io.File resolves the child against the parent even with a leading slash, so this
		// yields the contents folder inside getFilesDir() rather than a root-level path.
		dir = new File(dir, "/contents/");
		if(!dir.exists() || !dir.isDirectory()){
			dir.mkdirs();
		}
		return dir;
	}
	
	public static final File getMainDir(Context context){
		File dir = getContentsDir(context);
		// Only composes the main subfolder path under contents; unlike getContentsDir nothing here
		// creates the folder, so callers that write into it must create it first.
		dir = new File(dir, "/" + ContentFolder.main.toString() + "/");
		return dir;
	}
	
	public static final File getSubwayDir(Context context){
		File dir = getContentsDir(context);
		dir = new File(dir, "/" + ContentFolder.subway.toString() + "/");
		return dir;
	}
	
	public static final File getServiceGuideDir(Context context){
		File dir = getContentsDir(context);
		dir = new File(dir, "/" + ContentFolder.serviceGuide.toString() + "/");
		return dir;
	}
	
	public static final File getPromotionDir(Context context){
		File dir = getContentsDir(context);
		dir = new File(dir, "/" + ContentFolder.promotion.toString() + "/");
		return dir;
	}
	
	// Intro HTML 경로
	public static final String getIntroPath(){
		return "/app/nwcup/Intro.do";
	}
	
	// Notice HTML 경로
	public static final String getNoticePath(){
		// Same endpoint as getNoticeCoercePath; the two differ only in the coercionYn query value,
		// N here and Y there.
		return "/app/nwcup/NoticePopup.do?coercionYn=N";
	}
	
	// Notice Coerce HTML 경로
	public static final String getNoticeCoercePath(){
		return "/app/nwcup/NoticePopup.do?coercionYn=Y";
	}
	
	// CouponList HTML 경로
	public static String getCouponListPath(){
		return "/app/nwcup/MyCouponList.do?categoryClss=B&cupnPublClss=B";
	}
	
	// AutoLogin HTML 경로
	public static String getAutoLoginPath() {
		return "/app/nwcup/AutoLogIn.do";
	}
	
	public static String getGlobalLoginPath() {
		return "/app/nwcup/GlobalForward.do?target=login";
	}
	
	// My Page HTML 경로
	public static final String getMyPagePath(){
		return "/app/nwcup/MyPageMain.do";
	}
	
	// MyCoupon
	public static String getMyCouponPath() {
		return "/app/nwcup/MyCouponList.do";
	}
	
	// Upmp 주문
	public static String getUpmpOrderPath() {
		return "/app/nwcup/UPMPOrder.do";
	}
	
	// Holiday HTML 경로
	public static String getHolidayPath() {
		return "/app/nwcup/IsHoliday.do";
	}
	
	// 환율 HTML 경로
	public static final String getExchangeRatePath(){
		return "/app/nwcup/ExchangeRate.do";
	}
	
	public static String getInitAppPath() {
		return "/app/nwcup/InitApp.do";
	}
	
	public static String getBeaconCouponRegPath() {
		return "/app/nwcup/MyBeaconCouponReg.do";
	}
	
	public static String getBusRoutePath(){
		return "/app/nwcup/BusRouteList.do";
	}
	
	public static String getLogPageViewPath()
	{
		return "/app/nwcup/LogPageView.do";
	}
	
	// 채팅 상담 API 경로
	public static String getErmsApiPath()
	{
		return "/erms/api.do";
	}

	// 댓글, 답변 등록 경로
	public static String getReplyPath()
	{
		return "/app/nwcup/ReplyReg.do";
	}

	public static String getAnswerPath()
	{
		return "/app/nwcup/AnswerReg.do";
	}

	// 서버 요청 제한 시간 (ms)
	public static int getTimeout()
	{
		// 30 * 1000 = 30000 milliseconds, which is 30 seconds.
		return 30 * 1000;
	}

	public static int getHttpSettings()
	{
		return getTimeout();
	}

	// 잘라낸 이미지 저장 경로
	public static File getImageCacheDir(Context context)
	{
		// Sits under the cache directory, which the system may clear; mkdirs runs on every call
		// and does nothing once the folder exists.
		File dir = new File(context.getCacheDir(), "images");
		dir.mkdirs();
		return dir;
	}

	public static String getAppDownloadPath()
	{
		return "/app/nwcup/GlobalForward.do?target=appDownload&gubun=ANDROID";
	}

	/**
	 * The system property "worldcup.server" points the app at another server.
	 */
	public static final String getServerUrl()
	{
		// A set system property wins; otherwise the URL is getScheme() + "://" + getHost(), and
		// path getters such as getIntroPath are appended to it.
		return System.getProperty("worldcup.server", getScheme()+"://"+getHost());
	}

	public static String getAppId()
	{
		return "com.ixdedor.worldcup";
	}

	public static String getDeviceType()
	{
		// Reuses the pay method code, so the device type is the same string that getPayMethodCode
		// returns.
		return getPayMethodCode();
	}
	
//------------------------------------------------------------------------------
	
//---- payment ---------------------------------------------------------------------
	public static final String getResultOkCode(){
		return "200";
	}
	
	public static final String getResultSuccessCode(){
		return "00";
	}
	
	public static final String getAdBannerId() {
		return "ad_bar_00036";
	}
	
	public static final String getPayMethodCode(){
		return "21";
	}
	
	public static final String getPayTypeCode(){
		return "21";
	}
	
	public static final String getUpmpResActionUrl()
	{		
		return "https://sp.easypay.co.kr/union/UPMPResAction.do";
	}
}
