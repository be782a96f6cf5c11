/*
 * Robolectric tests drive the intro screen through its start-up paths: first launch, turning the
 * guide off, auto-login, update checks, a server refusal, no network, an HTTP failure, a content
 * package that fails to unpack, and the kill broadcast. Each test gets a fresh AppRun in setUp and
 * stops it in tearDown. Server answers are arranged through run.server before the intro is built.
 * Later screens are reached by building them from the intents the previous screen started. Tests
 * that start the intro a second time first set the static IntroActivity.isMainReady back to false,
 * because a static field keeps its value across activity instances within the test.
 */
package com.ixdedor.worldcup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import com.ixdedor.worldcup.activity.IntroActivity;
import com.ixdedor.worldcup.activity.MainActivity;
import com.ixdedor.worldcup.activity.ServiceGuidActivity;
import com.ixdedor.worldcup.activity.ShowErrorActivity;
import com.ixdedor.worldcup.global.AppConfig;
import com.ixdedor.worldcup.global.AppPreferences;
import com.ixdedor.worldcup.util.LoginSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class IntroTest {
	/**
	 * Per-test harness; the tests use its app context, fake server and current intro controller.
	 */
	private AppRun run;

	@Before
	public void setUp() throws Exception {
		run = new AppRun();
	}

	@After
	public void tearDown() {
		run.stop();
	}

	@Test
	public void firstStartRegistersInstallsContentAndShowsTheGuideBeforeMain() {
		// startIntro returns the intent the intro started next; on a first start that is the
		// service guide, not the main screen.
		Intent guide = run.startIntro();
		assertEquals(ServiceGuidActivity.class.getName(), guide.getComponent().getClassName());
		// Content is unpacked under filesDir/contents; one file from main and one from subway show
		// that both packages landed.
		File contents = new File(run.app.getFilesDir(), "contents");
		assertTrue(new File(contents, "main/index.html").exists());
		assertTrue(new File(contents, "subway/seoul.db").exists());
		// The download status text must read "(4/4)" by the time the guide is started.
		assertEquals("(4/4)", ((TextView) run.intro.get().findViewById(R.id.downloadStatusText)).getText().toString());
		// The fake server keeps the registration the intro posted, keyed by the device UUID that
		// AppConfig derives.
		Map<String, String> device = run.server.getDevice(AppConfig.getUuid(run.app));
		assertEquals("21", device.get("deviceType"));
		assertEquals("1.0", device.get("appVersion"));

		// Main is reached only after the guide closes; with no stored credentials, nobody is
		// logged in and the notice flag is "N".
		Intent main = run.closeServiceGuide(guide);
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		assertEquals("N", main.getStringExtra("hasNoticePopup"));
		assertFalse(LoginSession.getInstance().isLoggedIn());
	}

	@Test
	public void guideTurnedOffByItsPageIsSkippedOnTheNextStart() {
		Intent guideIntent = run.startIntro();
		ActivityController<ServiceGuidActivity> guide = Robolectric.buildActivity(ServiceGuidActivity.class, guideIntent).setup();
		// Calls the guide page's JavaScript bridge the way the page would, with a callback id and
		// a JSON argument; hasFlag true turns the guide off.
		AppRun.bridge(guide.get(), "setPopupFlag", "g1", "{\"type\":\"serviceGuide\",\"hasFlag\":true}");
		assertTrue(AppRun.pump(() -> guide.get().isFinishing()));

		// Without this reset, the second start would see the value the first run left in the
		// static flag.
		IntroActivity.isMainReady = false;
		Intent next = run.startIntro();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void autoLoginLogsInAndARefusedTokenIsClearedAndTheAppGoesOnLoggedOut() {
		// The fake server knows user kim with token tok-9 and a tour alert text for that user.
		run.server.addUser("kim", "tok-9", "Your tour starts at 9");
		AppPreferences prefs = AppPreferences.getInstance(run.app);
		// These stored credentials are what the intro reads to log in without user input.
		prefs.putBoolean("autoLogin", true);
		prefs.putString("autoLogin.userId", "kim");
		prefs.putString("autoLogin.token", "tok-9");
		Intent main = run.closeServiceGuide(run.startIntro());
		// The user's tour alert text reaches main as the alertTourPrd extra.
		assertEquals("Your tour starts at 9", main.getStringExtra("alertTourPrd"));
		assertTrue(LoginSession.getInstance().isLoggedIn());

		// The server does not know this token, so the login fails; the intro must still reach
		// main, clear the stored token to an empty string and leave the session logged out.
		prefs.putString("autoLogin.token", "stolen");
		IntroActivity.isMainReady = false;
		main = run.closeServiceGuide(run.startIntro());
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		assertEquals("", prefs.getString("autoLogin.token", null));
		assertFalse(LoginSession.getInstance().isLoggedIn());
	}

	@Test
	public void optionalUpdateCanBeDeclinedAndAForcedOneOpensTheStorePage() {
		// With these versions the update is optional: the dialog must offer a negative button, and
		// declining it moves on to the guide.
		run.server.setVersions("2.0", "1.0");
		run.intro = Robolectric.buildActivity(IntroActivity.class).setup();
		AlertDialog optional = waitForDialog();
		assertNotNull(optional.getButton(DialogInterface.BUTTON_NEGATIVE));
		optional.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		assertEquals(ServiceGuidActivity.class.getName(), run.waitForStart().getComponent().getClassName());

		// With both versions set to 3.0 the update is forced: there is no visible negative button,
		// and the positive one opens the download URL.
		run.server.setVersions("3.0", "3.0");
		IntroActivity.isMainReady = false;
		// Clears the earlier dialog so that waitForDialog cannot return the optional one that was
		// already declined.
		ShadowAlertDialog.reset();
		run.intro = Robolectric.buildActivity(IntroActivity.class).setup();
		AlertDialog forced = waitForDialog();
		assertNotEquals(View.VISIBLE, forced.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
		forced.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Intent store = run.waitForIntent(i -> Intent.ACTION_VIEW.equals(i.getAction()));
		// The download page is the server URL plus AppConfig's download path, opened with
		// ACTION_VIEW.
		assertEquals(AppConfig.getServerUrl() + AppConfig.getAppDownloadPath(), store.getDataString());
	}

	@Test
	public void aRefusalShowsTheServersDescriptionAndTheErrorScreenKillsTheAppOnDismiss() {
		// The server refuses the start with this description; the intro must pass it to the error
		// screen with killProcess set.
		run.server.setMaintenance("Closed for maintenance");
		run.intro = Robolectric.buildActivity(IntroActivity.class).setup();
		Intent error = run.waitForError("Closed for maintenance");
		assertTrue(error.getBooleanExtra("killProcess", false));

		Robolectric.buildActivity(ShowErrorActivity.class, error).setup();
		// Confirming the error dialog must send the package-scoped ACTION_KILL_APP broadcast.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppRun.pump(() -> true);
		assertTrue(shadowOf(run.app).getBroadcastIntents().stream()
				.anyMatch(i -> (run.app.getPackageName() + ".ACTION_KILL_APP").equals(i.getAction())));
	}

	@Test
	public void withoutANetworkTheIntroShowsTheNetworkPopup() {
		ConnectivityManager cm = (ConnectivityManager) run.app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network is treated as offline: the intro shows the disconnected message
		// and finishes itself.
		shadowOf(cm).setActiveNetworkInfo(null);
		run.intro = Robolectric.buildActivity(IntroActivity.class).setup();
		assertNotNull(run.waitForError(run.app.getString(R.string.popup_message_network_disconnected)));
		assertTrue(run.intro.get().isFinishing());
	}

	@Test
	public void aServerErrorStatusShowsTheNetworkFailurePopup() throws Exception {
		// A local server on a free port answers every request with status 500; a length of -1
		// means no response body.
		com.sun.net.httpserver.HttpServer failing = com.sun.net.httpserver.HttpServer.create(new java.net.InetSocketAddress("127.0.0.1", 0), 0);
		failing.createContext("/", exchange -> {
			exchange.sendResponseHeaders(500, -1);
			exchange.close();
		});
		failing.start();
		// The app is pointed at this server through the worldcup.server system property.
		System.setProperty("worldcup.server", "http://127.0.0.1:" + failing.getAddress().getPort());
		run.intro = Robolectric.buildActivity(IntroActivity.class).setup();
		assertNotNull(run.waitForError(run.app.getString(R.string.popup_message_network_fail)));
		failing.stop(0);
	}

	@Test
	public void aContentPackageThatDoesNotUnpackIsNotRecordedAndTheIntroSaysSo() throws Exception {
		// Insertion order matters here. index.html is written first as a file, so index.html/part
		// cannot be created beneath it and the unpacking fails.
		Map<String, String> clash = new java.util.LinkedHashMap<String, String>();
		clash.put("index.html", "<p>v2</p>");
		clash.put("index.html/part", "a file inside a file");
		// The package is published as version 99; after the failure, the value stored under
		// contesnt.main.version must not become 99.
		run.server.publishContent("main", 99, clash);
		run.intro = Robolectric.buildActivity(IntroActivity.class).setup();
		assertNotNull(run.waitForError(run.app.getString(R.string.popup_message_network_fail)));
		assertNotEquals(99, AppPreferences.getInstance(run.app).getInt("contesnt.main.version", 0));
	}

	@Test
	public void theKillBroadcastClosesEveryScreen() {
		// The app is brought all the way to a running main screen before the kill broadcast is
		// sent.
		ActivityController<MainActivity> main = run.main(run.closeServiceGuide(run.startIntro()));
		com.ixdedor.worldcup.global.KillMySelfReceiver.killMyself(run.app);
		assertTrue(AppRun.pump(() -> main.get().isFinishing()));
	}

	/**
	 * Polls until a latest AlertDialog exists and is showing. The one-element array lets the
	 * lambda store the dialog it saw, and the method returns whatever was last seen, which can be
	 * null.
	 */
	private static AlertDialog waitForDialog() {
		AlertDialog[] dialog = new AlertDialog[1];
		AppRun.pump(() -> (dialog[0] = ShadowAlertDialog.getLatestAlertDialog()) != null && dialog[0].isShowing());
		return dialog[0];
	}
}
