/*
 * Drives the beacon SDK's static entry points on BeaconManager as its scanner would, and checks
 * what the app does in response. The app must start the detector service, track the nearest
 * beacon, show notifications while in the background, and register a received coupon with the
 * server. That registration happens at once when a login is known, and only after the login page
 * otherwise. Each test starts from a fresh AppRun and passes through the intro, the service guide
 * and the main screen.
 */
package com.ixdedor.worldcup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.CookieManager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdedor.worldcup.activity.MainActivity;
import com.ixdedor.worldcup.activity.SubActivity;
import com.ixdedor.worldcup.global.AppConfig;
import com.ixdedor.worldcup.global.AppPreferences;
import com.ixdedor.worldcup.unicon.BeaconHelper;
import com.ixdedor.worldcup.util.LoginSession;

import co.kr.zenretra.sdk.Beacon;
import co.kr.zenretra.sdk.BeaconDetactorService;
import co.kr.zenretra.sdk.BeaconManager;
import co.kr.zenretra.sdk.ShowMsgActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BeaconTest {
	/**
	 * Shared by both beacons in the ranging test, so they differ only in address, major, minor and
	 * signal.
	 */
	private static final String UUID = "795BC37A-4DAD-453D-9C8D-51152169721B";
	private AppRun run;

	@Before
	public void setUp() throws Exception {
		run = new AppRun();
		// These process-wide values would otherwise carry over from the previous test run in the
		// same JVM.
		BeaconManager.setMacAd("");
		BeaconManager.setaid("");
		BeaconHelper.setCouponData(null);
	}

	@After
	public void tearDown() {
		run.stop();
	}

	private MainActivity start() {
		return run.main(run.closeServiceGuide(run.startIntro())).get();
	}

	/**
	 * Sends one coupon with twenty-one fields; the tests read back the first as cupnName and the
	 * last as storeTransInfo from what the server received.
	 */
	private static void coupon() {
		BeaconManager.sendCoupon("Tea for two", "Free tea", "CP-7", "20261201", "20261231", "t.png", "f.png", "d.png",
				"Tea House", "Since 1988", "126.98", "37.56", "1", "2", "cafe", "0900", "2100", "02-123-4567",
				"명동 1", "明洞 1", "Myeong-dong exit 6");
	}

	/**
	 * pump with a condition that is already true idles the main looper once for 100 ms and then
	 * returns, so whatever the ranging call posted has run before the next assertion.
	 */
	private static void scan(Beacon... beacons) {
		BeaconManager.rangeBeacons(Arrays.asList(beacons));
		AppRun.pump(() -> true);
	}

	@Test
	public void theMainScreenStartsTheSdkAndItsDetectorService() {
		start();
		Intent detector = shadowOf(run.app).getNextStartedService();
		// Other services may be started before the detector, so the started-service queue is read
		// until the detector's entry appears.
		while (!detector.getComponent().getClassName().equals(BeaconDetactorService.class.getName())) {
			detector = shadowOf(run.app).getNextStartedService();
		}
		assertEquals(BeaconDetactorService.class.getName(), detector.getComponent().getClassName());
		// The detector is started with the app key and the launcher activity's class name as
		// extras.
		assertEquals("YOUR_UNICON_APP_KEY", detector.getStringExtra("extraAppky"));
		assertEquals("com.ixdedor.worldcup.activity.IntroActivity", detector.getStringExtra("extraAppcname"));
	}

	@Test
	public void theNearestBeaconIsTrackedAndTheMainScreenHandsItToTheSdk() throws Exception {
		start();
		// Built here so that its tracked-majors list can be read by reflection further down.
		BeaconDetactorService detector = Robolectric.buildService(BeaconDetactorService.class).create().get();
		// Both beacons share the UUID; near has major 1, minor 2 and the stronger signal, -50
		// against -80.
		Beacon near = new Beacon(UUID, "AA:01", 1, 2, -50);
		Beacon far = new Beacon(UUID, "AA:02", 7, 8, -80);
		scan(near, far);
		scan(near, far);
		// After two rounds with both beacons, the stronger one's address is the one kept; a third
		// round sends the request built from its major and minor, giving 1/2.
		assertEquals("AA:01", BeaconManager.getMacAd());
		scan(near, far);
		assertEquals("exc 1/2", BeaconManager.lastRequest);

		Field tracked = BeaconDetactorService.class.getDeclaredField("trackedMajors");
		tracked.setAccessible(true);
		assertEquals(Arrays.asList(1), tracked.get(detector));
		// A round without the near beacon empties the tracked list rather than switching to the
		// far beacon's major 7.
		scan(far);
		assertEquals(Arrays.asList(), tracked.get(detector));
	}

	@Test
	public void aBeaconsNotificationShowsTheToastWhileTheAppIsInTheBackground() {
		ActivityController<MainActivity> main = run.main(run.closeServiceGuide(run.startIntro()));
		Robolectric.buildService(BeaconDetactorService.class).create();
		// Pausing and stopping the main screen puts the app in the background, where a
		// notification shows as a toast whose second child holds the title and the message joined
		// by a blank line.
		main.pause().stop();
		BeaconManager.sendNotification("Tea House", "Free tea today");
		LinearLayout toast = (LinearLayout) ShadowToast.getLatestToast().getView();
		assertEquals("Tea House\n\nFree tea today", ((TextView) toast.getChildAt(1)).getText().toString());
	}

	@Test
	public void aCouponOfALoggedInUserIsRegisteredAndTheCouponListLoads() {
		// A user and token known to the server are saved as the auto-login pair, so the main
		// screen starts logged in and the coupon is registered at once.
		run.server.addUser("kim", "tok-9", null);
		AppPreferences prefs = AppPreferences.getInstance(run.app);
		prefs.putBoolean("autoLogin", true);
		prefs.putString("autoLogin.userId", "kim");
		prefs.putString("autoLogin.token", "tok-9");
		MainActivity main = start();
		coupon();
		String list = AppConfig.getServerUrl() + AppConfig.getCouponListPath();
		// Passing the last loaded URL as the message shows where the page went instead if the wait
		// fails.
		assertTrue(AppRun.lastLoaded(main), AppRun.pump(() -> list.equals(AppRun.lastLoaded(main))));
		assertEquals("Tea for two", run.server.coupons.get(0).get("cupnName"));
		assertEquals("Myeong-dong exit 6", run.server.coupons.get(0).get("storeTransInfo"));
	}

	@Test
	public void loggedOutTheLoginPageOpensAndMovePageBeaconFinishesTheRegistration() {
		MainActivity main = start();
		coupon();
		// Logged out, the coupon leads to the global login page with the beacon marker appended,
		// and the coupon waits until login.
		String login = AppConfig.getServerUrl() + AppConfig.getGlobalLoginPath() + "&hack=beacon";
		assertTrue(AppRun.pump(() -> login.equals(AppRun.lastLoaded(main))));

		// A server session for another user is set as the cookie, and the page reports the login
		// over the bridge, then asks to move to the beacon page. The pending coupon is then
		// registered under that session's user, and the coupon list opens in a SubActivity.
		CookieManager.getInstance().setCookie("127.0.0.1", run.server.openSession("tourist"));
		AppRun.call(main, "setLogin", "{\"isLoggedIn\":true}");
		AppRun.bridge(main, "movePage", "b", "{\"url\":\"beacon\"}");
		Intent list = run.waitForStart();
		assertEquals(SubActivity.class.getName(), list.getComponent().getClassName());
		assertEquals(AppConfig.getServerUrl() + AppConfig.getCouponListPath(), list.getStringExtra("url"));
		assertEquals("tourist", run.server.coupons.get(0).get("user"));
	}

	@Test
	public void anExpiredSessionGoesToTheLoginPage() {
		MainActivity main = start();
		// The page claims a login, but no server session cookie exists, so registration fails, the
		// login page opens and the server stores no coupon.
		AppRun.call(main, "setLogin", "{\"isLoggedIn\":true}");
		assertTrue(LoginSession.getInstance().isLoggedIn());
		coupon();
		String login = AppConfig.getServerUrl() + AppConfig.getGlobalLoginPath() + "&hack=beacon";
		assertTrue(AppRun.pump(() -> login.equals(AppRun.lastLoaded(main))));
		assertTrue(run.server.coupons.isEmpty());
	}

	@Test
	public void theGuideOpensFromTheMenuAndTheBridge() {
		MainActivity main = start();
		AppRun.call(main, "setLogin", "{\"isLoggedIn\":true}");
		main.findViewById(R.id.menuButton).performClick();
		assertTrue(AppRun.pump(main::isMenuOpen));
		ListView menu = main.findViewById(R.id.menuListView);
		// The guide sits at position 8 of the menu adapter; the bridge command showBeacon opens
		// the same ShowMsgActivity.
		int guide = 8;
		menu.performItemClick(menu.getAdapter().getView(guide, null, menu), guide, guide);
		assertEquals(ShowMsgActivity.class.getName(), run.waitForStart().getComponent().getClassName());

		AppRun.call(main, "showBeacon", "{}");
		assertEquals(ShowMsgActivity.class.getName(), run.waitForStart().getComponent().getClassName());
	}
}
