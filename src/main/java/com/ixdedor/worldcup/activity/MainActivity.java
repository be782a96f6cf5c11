/*
 * Hosts the home screen: a web fragment that loads index.html from the app's main directory, a
 * sliding menu, a banner ad and beacon handling. Menu picks and title and footer buttons either
 * point the fragment at a server URL or start another screen. The map, transport and beacon guide
 * items need a login; without one, the fragment goes to the login page with a hack form value
 * naming the target. At creation, unless a BEACON extra is given, notice popups run as a chain
 * that onActivityResult moves forward. The banner is built in onResume and follows the lifecycle
 * and the menu, and the beacon connection follows onStart and onStop.
 */
package com.ixdedor.worldcup.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.RemoteException;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieSyncManager;
import android.widget.RelativeLayout;

import co.kr.zenretra.sdk.BeaconCouponNotifier;
import co.kr.zenretra.sdk.BeaconImageObject;
import co.kr.zenretra.sdk.BeaconManager;

import com.ixdedor.worldcup.R;
import com.ixdedor.worldcup.activity.popup.NoticePopupActivity;
import com.ixdedor.worldcup.global.AppConfig;
import com.ixdedor.worldcup.global.AppPreferences;
import com.ixdedor.worldcup.global.KillMySelfReceiver;
import com.ixdedor.worldcup.global.PageViewSender;
import com.ixdedor.worldcup.menutree.MenuItem;
import com.ixdedor.worldcup.menutree.MenuTreeManager;
import com.ixdedor.worldcup.sitemap.Page;
import com.ixdedor.worldcup.sitemap.SitemapManager;
import com.ixdedor.worldcup.unicon.BeaconHelper;
import com.ixdedor.worldcup.util.FormHelper;
import com.ixdedor.worldcup.util.Logger;
import com.ixdedor.worldcup.util.LoginSession;
import com.ixdedor.worldcup.web.WebViewFragment;
import com.teldezo.activead.android.ActiveADManager;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 메인 액티비티.
 */
public class MainActivity extends SlidingMenuActivity {

	/** 종료 확인 팝업창 */
	private Dialog exitDialog = null;

	/** 메인 화면 프래그먼트 */
	WebViewFragment webFragment = null;

	/** A menu id another screen asks this one to open when it comes back to the front. */
	public static String pendingMenuId = null;

	/** 공지 팝업창 표시 여부 */
	private String noticePopupFlag;

	/** 강제 공지 팝업창 표시 여부 */
	private String coercionNoticePopupFlag;

	/** 투어 사전예약 알람 메시지 */
	private String tourAlertMessage;

	/** 투어 사전예약 알람창 */
	private AlertDialog tourAlertDialog = null;

	/**
	 * Created in onResume only when the network is available. It is null before that and after
	 * onDestroy, so every use checks for null.
	 */
	private ActiveADManager adManager;

	/**
	 * Handle returned by createBannerView. The value -1 means no banner exists yet, which makes
	 * onResume build one.
	 */
	private int bannerId = -1;

	/**
	 * Created in onCreate, connected in onStart, disconnected in onStop and cleared in onDestroy.
	 */
	BeaconManager beaconManager = null;

	/**
	 * True when the launching intent has a non-empty BEACON extra. Notice popups are then skipped
	 * at creation, and onActivityResult passes every result to the superclass.
	 */
	private boolean beaconMode = false;

	/** 종료 팝업창을 표시한다. */
	private void showExitDialog(Context context) {
		// Only one exit dialog exists at a time, so a second back press while it shows does
		// nothing.
		if (exitDialog != null && exitDialog.isShowing()) {
			Logger.w("MainActivity", "이미 보여지고 있음.");
			return;
		}
		// No dialog is shown on an activity that is already finishing.
		if (isFinishing()) {
			Logger.d("MainActivity", "종료 중......");
			return;
		}
		exitDialog = null;
		AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
		builder.setTitle(R.string.popup_title)
			.setIcon(R.drawable.ic_launcher)
			.setMessage(R.string.popup_message_terminate)
			.setPositiveButton(R.string.button_ok, new ExitDialogListener(this))
			.setNegativeButton(R.string.button_cancel, new DismissDialogListener(this));
		exitDialog = builder.create();
		exitDialog.show();
	}

	/** 교통 정보 페이지를 연다. 로그인이 되어있지 않으면 로그인 페이지를 연다. 
	 * @param menuId 교통 정보 메뉴 Id
	 * */
	private void openTransport(String menuId) {
		// Without a login, the login page opens with a hack value telling it where to go
		// afterwards: Ti-1 maps to subway and any other id to airbus.
		if (!LoginSession.getInstance().isLoggedIn()) {
			String loginUrl = AppConfig.getServerUrl() 
					+ AppConfig.getGlobalLoginPath();
			FormHelper fh = new FormHelper("hack", "Ti-1".equals(menuId) ? "subway" : "airbus");
			webFragment.navigateTo(loginUrl + "&" + fh.toString());
		} else {
			// With a login, Ti-2 opens the airbus transport screen and every other id, including
			// Ti-1, opens subway.
			if ("Ti-2".equals(menuId)) {
				Intent intent = new Intent(this, TransportActivity.class);
				intent.putExtra("url", "airbus");
				startActivity(intent);
			} else {
				Intent intent = new Intent(this, TransportActivity.class);
				intent.putExtra("url", "subway");
				startActivity(intent);
			}
		}
	}

	/** 지도앱 페이지를 연다. 로그인이 되어있지 않으면 로그인 페이지를 연다. */
	private void openMap() {
		if (!LoginSession.getInstance().isLoggedIn()) {
			String loginUrl = AppConfig.getServerUrl() 
					+ AppConfig.getGlobalLoginPath();
			FormHelper fh = new FormHelper("hack", "searchMap");
			webFragment.navigateTo(loginUrl + "&" + fh.toString());
		} else {
			// The title and URL come from the sitemap page Mi-1 and are passed to MapActivity as
			// extras.
			Page page = SitemapManager.getInstance().getPage("Mi-1");
			String pageTitle = page.getName();
			String pageUrl = page.getUrl();
			Intent intent = new Intent(this, MapActivity.class);
			intent.putExtra("title", pageTitle);
			intent.putExtra("url", pageUrl);
			startActivity(intent);
		}
	}

	/** 비콘 가이드 페이지를 연다. 로그인이 되어있지 않으면 로그인 페이지를 연다. */
	private void openBeaconGuide() {
		if (!LoginSession.getInstance().isLoggedIn()) {
			String loginUrl = AppConfig.getServerUrl() 
					+ AppConfig.getGlobalLoginPath();
			FormHelper fh = new FormHelper("hack", "beacon_info");
			webFragment.navigateTo(loginUrl + "&" + fh.toString());
		} else {
			// A failure in the beacon guide is only logged, so the menu still returns to home.
			try {
				beaconManager.guideView();
			} catch (Exception e) {
				Logger.e("MainActivity", e);
			}
			// Selecting home again keeps the menu from staying on the beacon item once the guide
			// is opened.
			MenuTreeManager.getInstance().select("Hom");
		}
	}

	/** 투어 사전예약 알람을 표시한다. */
	private void showTourAlert() {
		if (tourAlertDialog != null && tourAlertDialog.isShowing()) {
			Logger.w("MainActivity", "이미 보여지고 있음.");
			return;
		}
		if (isFinishing()) {
			Logger.d("MainActivity", "종료 중......");
			return;
		}
		StringBuffer msgBuffer = new StringBuffer();
		// A null or empty message shows nothing. The message is cleared after the alert is built,
		// so the alert appears only once.
		if (!TextUtils.isEmpty(tourAlertMessage)) {
			msgBuffer.append(tourAlertMessage);
			
			AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
			builder.setTitle(R.string.popup_title);
			builder.setIcon(R.drawable.ic_launcher);
			builder.setMessage(msgBuffer.toString());
			builder.setPositiveButton(R.string.button_go_my_page, new CouponSendListener(MainActivity.this));
			builder.setNegativeButton(R.string.button_go_main_page, new MainDismissListener(this));
			tourAlertDialog = builder.create();
			tourAlertDialog.show();
			tourAlertMessage = null;
		}
	}

	/** 공지 팝업을 보여준다. */
	private void showNoticePopups() {
		SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd", Locale.KOREA);
		// Today is truncated to midnight so that it compares equal to a parsed yyyyMMdd date of
		// the same day.
		Calendar today = Calendar.getInstance();
		today.set(Calendar.HOUR_OF_DAY, 0);
		today.set(Calendar.MINUTE, 0);
		today.set(Calendar.SECOND, 0);
		today.set(Calendar.MILLISECOND, 0);
		Logger.i("MainActivity", "to day is " + df.format(today.getTime()));
		// The default show day is yesterday, so with no stored date, or one that fails to parse,
		// the regular notice is due.
		Calendar showDay = Calendar.getInstance();
		showDay.add(Calendar.DATE, -1);

		// The stored yyyyMMdd value is the day from which the regular notice may show again.
		String showDayText = AppPreferences.getInstance(MainActivity.this).getString("showNoticePopup", null);
		if (!TextUtils.isEmpty(showDayText)) {
			try {
				showDay.setTime(df.parse(showDayText));
			} catch (Exception ignore) {
				//무시
			}
		}

		Logger.i("MainActivity", "show day is " + df.format(showDay.getTime()));
		// The notice shows when the show day is on or before today's midnight. A stored date equal
		// to today parses to midnight, compares as 0 and shows; the next day compares as 1 and
		// hides.
		boolean bShow = (showDay.compareTo(today) == 0 || showDay.compareTo(today) == -1);

		// Each call runs only one step: the forced notice (request 100) first, then the regular
		// notice (101) if due, then the tour alert. onActivityResult clears the finished step's
		// flag and calls this again to reach the next step.
		if ("Y".equals(coercionNoticePopupFlag)) {
			Intent intent = new Intent(this, NoticePopupActivity.class);
			intent.putExtra("type", 2);
			startActivityForResult(intent, 100);
		} else if (bShow && "Y".equals(noticePopupFlag)) {
			Intent intent = new Intent(this, NoticePopupActivity.class);
			intent.putExtra("type", 1);
			startActivityForResult(intent, 101);
		} else if (!TextUtils.isEmpty(tourAlertMessage)) {
			showTourAlert();
		}
	}

	@Override
	public void onMenuItemSelected(MenuItem menuItem) {
		// 지도앱, 교통, 비콘 가이드 메뉴의 경우 분기한다.
		if ("Mi-1".equalsIgnoreCase(menuItem.getId())) { // 지도앱
			openMap();
		} else if ("Ti".equalsIgnoreCase(menuItem.getId())) { // 교통
			openTransport("Ti-1");
		} else if ("Ti-1".equalsIgnoreCase(menuItem.getId())) { // 교통
			openTransport("Ti-1");
		} else if ("Ti-2".equalsIgnoreCase(menuItem.getId())) { // 공항버스 교통
			openTransport("Ti-2");
		} else if ("Bcp".equalsIgnoreCase(menuItem.getId())) { // 비콘
			openBeaconGuide();
		} else {
			String url = menuItem.getUrl();
			webFragment.navigateTo(AppConfig.getServerUrl() + url);
		}
	}

	@Override
	public void onMenuOpened() {
		// The banner pauses while the menu is open and resumes when it closes.
		if (adManager != null) {
			adManager.pause(bannerId);
		}
	}
	
	@Override
	public void onMenuClosed() {
		if (adManager != null) {
			adManager.resume(bannerId);
		}
	}

	@Override
	public void onHomeRequested() {
		// 아무 작업도 하지 않는다.
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Notice results are handled only outside beacon mode. Request 100 is the forced notice
		// and 101 the regular one; anything else goes to the superclass.
		if (beaconMode || requestCode != 100) {
			if (beaconMode || requestCode != 101) {
				super.onActivityResult(requestCode, resultCode, data);
			} else { // 일반 공지
				// Result 2 means the popup asked to open the URL in its url extra. Any other
				// result marks the regular notice done and moves the chain on.
				if (resultCode == 2) {
					String url = data.getStringExtra("url");
					webFragment.navigateTo(url);
				} else {
					noticePopupFlag = "N";
					showNoticePopups();
				}
			}
		} else { // 강제 공지
			if (resultCode == 2) {
				String url = data.getStringExtra("url");
				webFragment.navigateTo(url);
			} else {
				// Marking the forced notice done lets the next call move on to the regular notice
				// or the tour alert.
				coercionNoticePopupFlag = "N";
				showNoticePopups();
			}
		}
	}

	@Override
	public void onBackPressed() {
		// Back closes, in order, the menu, then an ad overlay, then the web history. The exit
		// dialog appears only when the fragment cannot go back.
		if (isMenuOpen()) {
			closeMenu();
		} else if (adManager != null && adManager.isOverlayShown(bannerId)) {
			adManager.hideOverlay(bannerId);
		} else if (webFragment != null) {
			if (!webFragment.onBackPressed()) { // 홈 페이지에서는 종료창을 띄운다.
				showExitDialog(MainActivity.this);
			}
		} else {
			showExitDialog(MainActivity.this);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// When a kill is pending, no layout, fragment or beacon manager is set up.
		if (!isKillPending()) {
			setupLayouts(R.layout.activity_main, R.layout.layout_menu);

			// 액티비티 생성 시 인텐트에서 공지 팝업창 표시 여부와 공지 데이터를 얻어낸다.
			Intent intent = getIntent();
			noticePopupFlag = intent.getStringExtra("hasNoticePopup");
			coercionNoticePopupFlag = intent.getStringExtra("hasCoercionNoticePopup");
			tourAlertMessage = intent.getStringExtra("alertTourPrd");

			String beaconIntent = intent.getStringExtra("BEACON");
			// Any non-empty BEACON value turns on beacon mode, which skips the notice chain.
			if (!TextUtils.isEmpty(beaconIntent)){
				beaconMode = true;
			} else{
				beaconMode = false;
				showNoticePopups();
			}
			
			// 홈 프래그먼트를 생성한다.
			File mainDir = AppConfig.getMainDir(MainActivity.this);
			// The home page is the local file index.html, passed as a file URI.
			String indexUrl = Uri.fromFile(new File(mainDir, "index.html")).toString();
			Bundle args = new Bundle();
			args.putString("mainUrl", indexUrl);
			args.putBoolean("selectImageDownloadEnabled", true);
			args.putBoolean("isMain", true);
			webFragment = new WebViewFragment();
			webFragment.setArguments(args);

			FragmentManager fm = getSupportFragmentManager();
			FragmentTransaction ft = fm.beginTransaction();
			ft.add(R.id.fragmentHodler, webFragment);
			ft.commit();
			
			//UNICON 연동부 Init
			BeaconManager.couponNotifier = couponNotifier;
			// The couponNotifier field is set in its initializer before onCreate runs, so the
			// static notifier is already assigned when the manager is built.
			beaconManager = new BeaconManager(this);
			BeaconHelper.init(this, beaconManager);

			// A BEACON value of Y with an empty aid shows an out-of-range message.
			if(beaconMode && beaconIntent.equals("Y") && "".equals(BeaconManager.getaid())){
				AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
				builder.setTitle(R.string.popup_title);
				builder.setMessage(R.string.unicon_out_of_range);
				builder.setPositiveButton(R.string.button_ok, new MainEmptyClickListener(this)).show();
			}
			
			// 비콘 Ranging Callback 정의
			beaconManager.setRangingListener(new BeaconRangingListener(this));
		}
	}

	@Override
	protected void onDestroy() {
		webFragment = null;
		noticePopupFlag = null;
		coercionNoticePopupFlag = null;
		tourAlertMessage = null;
		// Dialogs still showing are dismissed so they do not outlive the window.
		if (exitDialog != null && exitDialog.isShowing()) {
			exitDialog.dismiss();
		}
		exitDialog = null;
		if (tourAlertDialog != null && tourAlertDialog.isShowing()) {
			tourAlertDialog.dismiss();
		}
		tourAlertDialog = null;
		
		if (adManager != null) {
			// The banner is destroyed before bannerId goes back to -1, while the handle is still
			// valid.
			adManager.destroy(bannerId);
		}

		bannerId = -1;
		adManager = null;
		
		// This clears the beacon image flag and the helper's shared manager and coupon data, so
		// none of them keeps this activity's beacon state.
		BeaconImageObject.flags = false;
		beaconManager = null;
		BeaconHelper.setBeaconManager(null);
		BeaconHelper.setCouponData(null);
		
		super.onDestroy();
		
		// Unless a kill is already pending, destroying the home screen calls
		// KillMySelfReceiver.killMyself.
		if (!isKillPending()) {
			KillMySelfReceiver.killMyself(MainActivity.this);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();

		if (adManager != null) {
			adManager.pause(bannerId);
		}

		// Cookie sync runs only while the activity is in the foreground, and onResume starts it
		// again.
		CookieSyncManager.getInstance().stopSync();
	}

	@Override
	protected void onResume() {
		super.onResume();

		CookieSyncManager.getInstance().startSync();

		if (isNetworkAvailable()) {
			// A banner is built once, when none exists, and later resumes only resume it. Without
			// a network neither happens and home is not reselected.
			if (adManager == null || bannerId == -1) {
				adManager = ActiveADManager.getInstance();
				adManager.init(this, AppConfig.getPayTypeCode(), AppConfig.getAdBannerId());
				adManager.setTest(false);

				bannerId = adManager.createBannerView(this);
				adManager.startSync(this, bannerId);

				RelativeLayout bannerLayout = (RelativeLayout) findViewById(R.id.bannerLayout);
				RelativeLayout top = (RelativeLayout) findViewById(R.id.top);
				adManager.attachView(this, bannerId, bannerLayout, top);
			} else {
				adManager.resume(bannerId);
			}

			MenuTreeManager.getInstance().select("Hom");
			PageViewSender.sendPageView(this, "Hom");	
		}

		// A menu id left by another screen is used only once. It is cleared before dispatch, then
		// the item it selects is handled as a normal menu pick, after the home selection above.
		if (pendingMenuId != null) {
			MenuTreeManager.getInstance().select(pendingMenuId);
			pendingMenuId = null;
			MenuItem item = MenuTreeManager.getInstance().getSelected();
			if (item != null) {
				onMenuItemSelected(item);
			}
		}
	}

	@Override
	protected void onStart() {
		super.onStart();

		// Each start sets flags on and wflags off, and onStop then decides flags from wflags.
		BeaconImageObject.flags = true;
		BeaconImageObject.wflags = false;

		beaconManager.connect(new BeaconReadyCallback(this));

		// aid_exc runs only when an aid is set.
		if (!"".equals(BeaconManager.getaid())) {
			beaconManager.aid_exc();
		}
	}

	@Override
	protected void onStop() {
		try {
			// Ranging on the helper's main region stops before the disconnect, and a
			// RemoteException is ignored.
			beaconManager.stopRanging(BeaconHelper.mainRegion);
		} catch (RemoteException ignore) {
			// 무시
		}

		beaconManager.disconnect();			

		// After this, flags equals wflags: it is true only if wflags was set since onStart.
		if (!BeaconImageObject.wflags) {
			BeaconImageObject.flags = false;
		} else {
			BeaconImageObject.flags = true;
		}		
		super.onStop();
	}

	/** 타이틀 부분의 아이콘 클릭 시 호출된다. */
	public void onTitleButtonClick(View v) {
		switch (v.getId()) {
		case R.id.myButton: // My Page 버튼
			webFragment.navigateTo(AppConfig.getServerUrl() + AppConfig.getMyPagePath());
			break;
		case R.id.menuButton: // 메뉴 버튼
			refreshAndToggleMenu();
			break;

		default:
			break;
		}
	}

	/** 푸터 부분의 버튼 클릭 시 호출된다. */
	public void onFooterButtonClick(View v) {
		switch (v.getId()) {
		case R.id.footerTransportButton: // 교통 정보 버튼
			openTransport("Ti-1");
			break;
		case R.id.footerMapButton: // 지도 검색 버튼
			openMap();
			break;
		case R.id.footerHelpButton: // 도움말 버튼
			webFragment.navigateTo(AppConfig.getServerUrl() + AppConfig.getExchangeRatePath());
			break;
		case R.id.footerCouponButton: // My 쿠폰 버튼
			webFragment.navigateTo(AppConfig.getServerUrl() + AppConfig.getMyCouponPath());
			break;

		default:
			break;
		}
	}
	
	/**
	 * This initializer runs before onCreate, so onCreate can hand the instance to the static
	 * coupon notifier.
	 */
	private BeaconCouponNotifier couponNotifier = new BeaconCouponListener(this);
}
