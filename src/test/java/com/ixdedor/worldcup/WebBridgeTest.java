/*
 * Exercises the JavaScript bridge of the app's web screens. Each test calls commands with JSON
 * parameters and checks the callback script the screen loads back, or the intent, dialog,
 * preference or screen state the command leaves. AppRun.call returns a command's reply text.
 * AppRun.bridge passes an explicit callback id, and the reply is then found in lastLoaded by that
 * id. Commands that open screens are checked through opened, and the screen is then built by hand
 * with screen. Results going back, as from Detail2Activity or UpmpActivity, are delivered to main
 * with receiveResult.
 */
package com.ixdedor.worldcup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.ixdedor.worldcup.activity.AgreementActivity;
import com.ixdedor.worldcup.activity.Detail2Activity;
import com.ixdedor.worldcup.activity.DetailActivity;
import com.ixdedor.worldcup.activity.MainActivity;
import com.ixdedor.worldcup.activity.MapActivity;
import com.ixdedor.worldcup.activity.NewLoginActivity;
import com.ixdedor.worldcup.activity.ReplyActivity;
import com.ixdedor.worldcup.activity.SubActivity;
import com.ixdedor.worldcup.activity.TransportActivity;
import com.ixdedor.worldcup.activity.UpmpActivity;
import com.ixdedor.worldcup.global.AppConfig;
import com.ixdedor.worldcup.global.AppPreferences;
import com.ixdedor.worldcup.menutree.MenuTreeManager;
import com.ixdedor.worldcup.util.LoginSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import stubs.server.BusServer;

@RunWith(RobolectricTestRunner.class)
public class WebBridgeTest {
	private AppRun run;
	/**
	 * The main screen each test starts from, reached past the intro and the service guide.
	 */
	private MainActivity main;

	@Before
	public void setUp() throws Exception {
		run = new AppRun();
		main = run.main(run.closeServiceGuide(run.startIntro())).get();
	}

	@After
	public void tearDown() {
		run.stop();
	}

	/**
	 * Waits for an intent that names a component, unlike the action-only dial and send intents,
	 * and fails unless it targets screen.
	 */
	private Intent opened(Class<?> screen) {
		Intent intent = run.waitForIntent(i -> i.getComponent() != null);
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/**
	 * Runs the activity through its full setup lifecycle, since Robolectric does not start
	 * activities from startActivity.
	 */
	private <T extends Activity> T screen(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	@Test
	public void unknownMethodsAndBadParamsGetTheirCodes() {
		// An unknown method name replies with resultCode -2, while a known method missing its
		// required parameters replies with -1.
		assertTrue(AppRun.call(main, "noSuchCommand", "{}").contains("{\"resultCode\":-2})"));
		assertTrue(AppRun.call(main, "dialTo", "{}").contains("\"resultCode\":-1"));
		// Params that cannot be parsed, sent with an explicit callback id, come back as a
		// callbackError for that id with code -1.
		AppRun.bridge(main, "getDeviceInfo", "bad", "not json");
		AppRun.pump(() -> AppRun.lastLoaded(main).contains("'bad'"));
		assertTrue(AppRun.lastLoaded(main).contains("callbackError('bad', {\"resultCode\":-1})"));
		android.webkit.WebView view = AppRun.webView(main.getWindow().getDecorView());
		shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "ixdedor://mobile_native_api?method=getDeviceInfo&callbackid=np");
		AppRun.pump(() -> AppRun.lastLoaded(main).contains("'np'"));
		assertTrue(AppRun.lastLoaded(main).contains("callbackError('np', {\"resultCode\":-1})"));
	}

	@Test
	public void deviceAndOutsideAppCommands() {
		String info = AppRun.call(main, "getDeviceInfo", "{}");
		// deviceType is compared as the string 21, and the uuid must be the one AppConfig gives
		// for this context.
		assertTrue(info.contains("\"platform\":\"Android\"") && info.contains("\"deviceType\":\"21\""));
		assertTrue(info.contains(AppConfig.getUuid(main)));
		assertTrue(AppRun.call(main, "dialTo", "{\"phoneNumber\":\"0212345678\"}").contains("callbackSuccess"));
		// dialTo answers callbackSuccess and fires ACTION_DIAL with a tel: URI built from the
		// phone number.
		assertEquals("tel:0212345678", run.waitForIntent(i -> Intent.ACTION_DIAL.equals(i.getAction())).getDataString());
		AppRun.call(main, "smsTo", "{\"phoneNumber\":\"01012345678\",\"contents\":\"hi\"}");
		assertEquals("hi", run.waitForIntent(i -> Intent.ACTION_SENDTO.equals(i.getAction())).getStringExtra("sms_body"));
		AppRun.call(main, "mailTo", "{\"addr\":\"a@x.kr;b@x.kr\",\"title\":\"T\",\"text\":\"B\"}");
		// The addr value is split on semicolons, so two addresses give an EXTRA_EMAIL array of
		// length 2.
		assertEquals(2, run.waitForIntent(i -> Intent.ACTION_SEND.equals(i.getAction())).getStringArrayExtra(Intent.EXTRA_EMAIL).length);
		AppRun.call(main, "openBrowser", "{\"url\":\"http://example.org/\"}");
		assertEquals("http://example.org/", run.waitForIntent(i -> Intent.ACTION_VIEW.equals(i.getAction())).getDataString());
	}

	@Test
	public void sessionAndPreferenceCommands() {
		// setAutoLogin followed by getAutoLogin gives back the stored user id and token.
		AppRun.call(main, "setAutoLogin", "{\"autoLogin\":true,\"userId\":\"kim\",\"token\":\"t1\"}");
		String stored = AppRun.call(main, "getAutoLogin", "{}");
		assertTrue(stored.contains("\"userId\":\"kim\"") && stored.contains("\"token\":\"t1\""));
		AppRun.call(main, "setLogin", "{\"isLoggedIn\":true}");
		assertTrue(LoginSession.getInstance().isLoggedIn());
		// setScreenId selects the menu item with that id in MenuTreeManager; without a screenId it
		// replies -1.
		AppRun.call(main, "setScreenId", "{\"screenId\":\"Myp-3\"}");
		assertEquals("Myp-3", MenuTreeManager.getInstance().getSelected().getId());
		assertTrue(AppRun.call(main, "setScreenId", "{}").contains("\"resultCode\":-1"));
		// A page outside the menu whose parents are outside it too leaves nothing selected.
		AppRun.call(main, "setScreenId", "{\"screenId\":\"Cs-1\"}");
		assertEquals(null, MenuTreeManager.getInstance().getSelected());
		AppRun.call(main, "setScreenId", "{\"screenId\":\"Myp-3\"}");
		// Replacing the menu items clears the selection, even one set just before.
		MenuTreeManager.getInstance().setItems(new com.ixdedor.worldcup.menutree.MenuItem[0]);
		assertEquals(null, MenuTreeManager.getInstance().getSelected());
		// With overrideBackbutton on, Back is handed to the page as a fireEvent('backbutton')
		// script.
		AppRun.call(main, "overrideBackbutton", "{\"isOverride\":true}");
		main.onBackPressed();
		assertTrue(AppRun.lastLoaded(main).contains("fireEvent('backbutton')"));
		// The type picks the preference. noticePopup stores a showNoticePopup string, while
		// ServiceGuide sets showServiceGuid to false, which the condition reads with a default of
		// true.
		AppRun.bridge(main, "setPopupFlag", "p", "{\"type\":\"noticePopup\",\"hasFlag\":true}");
		assertTrue(AppRun.pump(() -> AppPreferences.getInstance(main).getString("showNoticePopup", null) != null));
		AppRun.bridge(main, "setPopupFlag", "g", "{\"type\":\"ServiceGuide\",\"hasFlag\":true}");
		assertTrue(AppRun.pump(() -> !AppPreferences.getInstance(main).getBoolean("showServiceGuid", true)));
	}

	@Test
	public void screenCommandsOpenTheirScreens() {
		// Each show command opens its own activity. The agreement screen puts the given title in
		// titleText, and showMap hands its extData object on as a JSON string.
		AppRun.call(main, "showAgreement", "{\"title\":\"Terms\",\"url\":\"/app/nwcup/Terms.do\"}");
		assertEquals("Terms", screen(AgreementActivity.class, opened(AgreementActivity.class)).<android.widget.TextView>findViewById(R.id.titleText).getText().toString());
		AppRun.call(main, "showDetail", "{\"title\":\"Shop\",\"url\":\"/app/nwcup/Shop.do\"}");
		opened(DetailActivity.class);
		AppRun.call(main, "showMap", "{\"title\":\"Map\",\"url\":\"/app/nwcup/Map.do\",\"extData\":{\"x\":\"1\"}}");
		assertEquals("{\"x\":\"1\"}", opened(MapActivity.class).getStringExtra("extData"));
		AppRun.call(main, "showReply", "{\"title\":\"Reply\",\"url\":\"/app/nwcup/Reply.do\",\"extData\":{}}");
		opened(ReplyActivity.class);

		AppRun.call(main, "showLogin", "{\"title\":\"Login\",\"url\":\"/app/nwcup/LogIn.do\",\"extData\":{}}");
		NewLoginActivity login = screen(NewLoginActivity.class, opened(NewLoginActivity.class));
		// isLoginActivity answers true on the login screen and false on main; closeLogin finishes
		// the login screen.
		assertTrue(AppRun.call(login, "isLoginActivity", "{}").contains("\"isLoginActivity\":true"));
		AppRun.call(login, "closeLogin", "{}");
		assertTrue(AppRun.pump(login::isFinishing));
		assertTrue(AppRun.call(main, "isLoginActivity", "{}").contains("\"isLoginActivity\":false"));
	}

	@Test
	public void detail2ReturnsTheUrlItMovesToAndMovePageHandlesKeywords() {
		AppRun.call(main, "showDetail2", "{\"title\":\"Pick\",\"url\":\"/app/nwcup/Pick.do\",\"extData\":{}}");
		Intent pick = opened(Detail2Activity.class);
		Detail2Activity detail2 = screen(Detail2Activity.class, pick);
		// movePage on the Detail2 screen finishes it with a result. Delivering that result to main
		// opens SubActivity on the path with the server URL in front.
		AppRun.bridge(detail2, "movePage", "m", "{\"url\":\"/app/nwcup/Picked.do\"}");
		assertTrue(AppRun.pump(detail2::isFinishing));
		shadowOf(main).receiveResult(pick, Activity.RESULT_OK, shadowOf(detail2).getResultIntent());
		assertEquals(AppConfig.getServerUrl() + "/app/nwcup/Picked.do", opened(SubActivity.class).getStringExtra("url"));

		// A keyword url such as airbus gets no server prefix; it opens TransportActivity with the
		// keyword as its url extra.
		AppRun.call(main, "movePage", "{\"url\":\"airbus\"}");
		assertEquals("airbus", opened(TransportActivity.class).getStringExtra("url"));
	}

	@Test
	public void dataCommands() throws Exception {
		// ajax replies with the HTTP status and body, for both post and get. The replace strips
		// the escaping the body gets inside the reply JSON, so holidayYn Y can be matched for the
		// queried day.
		assertTrue(AppRun.call(main, "getPromotionData", "{}").contains("10% off at partner shops"));
		String ajax = AppRun.call(main, "ajax", "{\"method\":\"post\",\"url\":\"" + AppConfig.getServerUrl() + "/app/nwcup/IsHoliday.do\"}");
		assertTrue(ajax.contains("\"status\":200") && ajax.contains("holidayYn"));
		assertTrue(AppRun.call(main, "ajax", "{\"method\":\"get\",\"url\":\"" + AppConfig.getServerUrl() + "/app/nwcup/Shop.do\"}").contains("\"status\":200"));
		String christmas = AppRun.call(main, "ajax", "{\"method\":\"post\",\"url\":\"" + AppConfig.getServerUrl() + "/app/nwcup/IsHoliday.do\",\"query\":{\"date\":\"20261225\"}}");
		assertTrue(christmas, christmas.replace("\\", "").contains("\"holidayYn\":\"Y\""));
		// makeBarcode returns a base64 JPEG data URL, whose slash appears escaped as \/ in the
		// JSON reply.
		String barcode = AppRun.call(main, "makeBarcode", "{\"data\":\"NW1234\",\"width\":300,\"height\":80}");
		assertTrue(barcode, barcode.contains("data:image\\/jpeg;base64,"));
		String verify = AppRun.call(main, "getAppVerifyData", "{}");
		assertTrue(verify, verify.contains("callbackSuccess"));

		BusServer bus = BusServer.start();
		// Sets the bus server clock to 600 before the query. Route 6015 gives a result list
		// starting at section order 1, while route 9999 gives resultCode -99.
		bus.setClock(600);
		String positions = AppRun.call(main, "getBusPosByRouteId", "{\"routeId\":\"6015\"}");
		assertTrue(positions.contains("\"result\":[{\"sectOrd\":\"1\""));
		assertTrue(AppRun.call(main, "getBusPosByRouteId", "{\"routeId\":\"9999\"}").contains("\"resultCode\":-99"));
		bus.stop();
	}

	@Test
	public void dialogsAndProgress() {
		// The picker opens on the date passed in. updateDate takes a zero-based month, so 11 shows
		// as 12 in the dotted selectedDate string that callback d receives after OK.
		AppRun.bridge(main, "datePicker", "d", "{\"date\":\"2026.12.24\"}");
		AppRun.pump(() -> ShadowDialog.getLatestDialog() instanceof DatePickerDialog);
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateDate(2026, 11, 25);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppRun.pump(() -> AppRun.lastLoaded(main).contains("'d'"));
		assertTrue(AppRun.lastLoaded(main).contains("\"selectedDate\":\"2026.12.25\""));

		// findUserIdNoti shows a confirm dialog, and OK opens SubActivity on okUrl with the server
		// URL in front. The second call leaves out the cancel fields and still succeeds and shows
		// its message.
		AppRun.call(main, "findUserIdNoti", "{\"message\":\"Find your id?\",\"cancelText\":\"No\",\"cancelUrl\":\"\",\"okText\":\"Yes\",\"okUrl\":\"/app/nwcup/FindId.do\"}");
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertEquals(AppConfig.getServerUrl() + "/app/nwcup/FindId.do", opened(SubActivity.class).getStringExtra("url"));
		assertTrue(AppRun.call(main, "findUserIdNoti", "{\"message\":\"Log in?\",\"okText\":\"Yes\",\"okUrl\":\"/app/nwcup/LogIn.do\"}").contains("callbackSuccess"));
		assertEquals("Log in?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

		// showProgress with show true makes progressLayout visible.
		AppRun.call(main, "showProgress", "{\"show\":true}");
		assertTrue(AppRun.pump(() -> main.findViewById(R.id.progressLayout).getVisibility() == View.VISIBLE));
	}

	@Test
	public void pagePromptsBecomeNativeDialogsAndALongPressedImageIsSaved() {
		android.webkit.WebView view = AppRun.webView(main.getWindow().getDecorView());
		android.webkit.WebChromeClient chrome = shadowOf(view).getWebChromeClient();
		boolean[] answers = new boolean[2];
		// A page confirm and a location prompt each become a native AlertDialog. The JsResult and
		// geolocation callbacks record what pressing OK answered, and both answers must be true.
		chrome.onJsConfirm(view, "file:///", "Leave this page?", new android.webkit.JsResult(r -> answers[0] = r.getResult()));
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Leave this page?", shadowOf(confirm).getMessage().toString());
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		chrome.onGeolocationPermissionsShowPrompt("http://example.org", (origin, allow, retain) -> answers[1] = allow);
		AlertDialog location = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(main.getString(R.string.popup_message_gps_access), shadowOf(location).getMessage().toString());
		location.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppRun.pump(() -> answers[0] && answers[1]);
		assertTrue(answers[0] && answers[1]);

		String image = AppConfig.getServerUrl() + "/app/nwcup/tower.jpg";
		// A long press on an image, set up through the hit test result, offers to save it. After
		// OK, the test expects tower.jpg, the URL's last segment, in the public Pictures directory
		// with nonzero length.
		shadowOf(view).setHitTestResult(org.robolectric.shadows.ShadowWebView.createHitTestResult(android.webkit.WebView.HitTestResult.IMAGE_TYPE, image));
		view.createContextMenu(new com.android.internal.view.menu.ContextMenuBuilder(main));
		AlertDialog save = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(main.getString(R.string.popup_message_save_image), shadowOf(save).getMessage().toString());
		save.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		java.io.File saved = new java.io.File(android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_PICTURES), "tower.jpg");
		assertTrue(AppRun.pump(() -> saved.length() > 0));
	}

	@Test
	public void unionPayEndsUnpaidWithoutThePlugin() {
		assertTrue(AppRun.call(main, "startUpmp", "{\"title\":\"Pay\"}").contains("\"resultCode\":-1"));
		AppRun.bridge(main, "startUpmp", "u", "{\"title\":\"Pay\",\"inputParam\":{\"amount\":\"1000\"}}");
		Intent pay = opened(UpmpActivity.class);
		UpmpActivity upmp = screen(UpmpActivity.class, pay);
		android.webkit.WebView view = AppRun.webView(upmp.getWindow().getDecorView());
		assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "app://upmp?m_cert_no=C1&cno=N1&tn=T1"));
		AppRun.call(upmp, "setUpmpStatus", "{\"title\":\"Pay\",\"status\":\"cancel\",\"outParam\":{}}");
		AppRun.call(upmp, "closeUpmp", "{}");
		assertTrue(AppRun.pump(upmp::isFinishing));
		shadowOf(main).receiveResult(pay, shadowOf(upmp).getResultCode(), shadowOf(upmp).getResultIntent());
		AppRun.pump(() -> AppRun.lastLoaded(main).contains("'u'"));
		assertTrue(AppRun.lastLoaded(main).contains("\"upmpResult\":\"cancel\""));
	}
}
