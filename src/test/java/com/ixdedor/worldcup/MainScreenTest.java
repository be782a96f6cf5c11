/*
 * Robolectric tests of the main screen cover the home page and menu, the footer buttons, the rule
 * that puts off the notice popup, the logged-in user's tour alert, and the back-button sequence.
 * Each test builds a fresh AppRun and goes through the intro and the service guide to a running
 * MainActivity. Screens that main opens are checked only through the intents they start.
 */
package com.ixdedor.worldcup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;

import com.ixdedor.worldcup.activity.MainActivity;
import com.ixdedor.worldcup.activity.SubActivity;
import com.ixdedor.worldcup.activity.TransportActivity;
import com.ixdedor.worldcup.activity.popup.NoticePopupActivity;
import com.ixdedor.worldcup.global.AppConfig;
import com.ixdedor.worldcup.global.AppPreferences;
import com.ixdedor.worldcup.menutree.MenuItem;
import com.ixdedor.worldcup.util.LoginSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
	private AppRun run;

	@Before
	public void setUp() throws Exception {
		run = new AppRun();
	}

	@After
	public void tearDown() {
		run.stop();
	}

	/**
	 * The order is intro, then guide, then main, because main is built from the intent produced
	 * when the guide closes.
	 */
	private MainActivity start() {
		return run.main(run.closeServiceGuide(run.startIntro())).get();
	}

	private Intent nextScreen() {
		return run.waitForStart();
	}

	@Test
	public void homePageLoadsAndAMenuItemOpensItsPage() {
		MainActivity main = start();
		// The home page is the unpacked local main/index.html, and its WebView must not grant file
		// URLs universal access.
		assertTrue(AppRun.lastLoaded(main).endsWith("/contents/main/index.html"));
		assertFalse(AppRun.webView(main.getWindow().getDecorView()).getSettings().getAllowUniversalAccessFromFileURLs());

		main.findViewById(R.id.menuButton).performClick();
		assertTrue(AppRun.pump(main::isMenuOpen));
		ListView list = main.findViewById(R.id.menuListView);
		// The menu lists 11 items; position 6 is Sh-1, whose page opens in a SubActivity at the
		// server's ShopList.do.
		assertEquals(11, list.getAdapter().getCount());
		int shopping = 6;
		assertEquals("Sh-1", ((MenuItem) list.getAdapter().getItem(shopping)).getId());
		// performItemClick needs a row view, so the adapter's own view for that position is passed
		// in.
		list.performItemClick(list.getAdapter().getView(shopping, null, list), shopping, shopping);
		Intent page = nextScreen();
		assertEquals(SubActivity.class.getName(), page.getComponent().getClassName());
		assertEquals(AppConfig.getServerUrl() + "/app/nwcup/ShopList.do", page.getStringExtra("url"));
	}

	@Test
	public void footersOpenTheirPagesAndTransportAsksForALoginFirst() {
		MainActivity main = start();
		main.findViewById(R.id.footerHelpButton).performClick();
		// The help footer opens the exchange-rate page from AppConfig.
		assertEquals(AppConfig.getServerUrl() + AppConfig.getExchangeRatePath(), nextScreen().getStringExtra("url"));

		// While logged out, the transport footer goes to the login forward with hack=subway
		// instead of the transport screen.
		main.findViewById(R.id.footerTransportButton).performClick();
		assertEquals(AppConfig.getServerUrl() + "/app/nwcup/GlobalForward.do?target=login&hack=subway", nextScreen().getStringExtra("url"));

		// The page's setLogin bridge call marks the session as logged in; after that, the same
		// button opens TransportActivity with url "subway".
		AppRun.bridge(main, "setLogin", "l1", "{\"isLoggedIn\":true}");
		assertTrue(AppRun.pump(() -> LoginSession.getInstance().isLoggedIn()));
		main.findViewById(R.id.footerTransportButton).performClick();
		Intent transport = nextScreen();
		assertEquals(TransportActivity.class.getName(), transport.getComponent().getClassName());
		assertEquals("subway", transport.getStringExtra("url"));
	}

	@Test
	public void aForcedNoticeShowsEvenWhenTheNormalOneIsPutOffUntilTomorrow() {
		// Tomorrow's date in yyyyMMdd form, 86400000 ms (24 hours) from now; stored under
		// showNoticePopup, it puts the normal notice off.
		String tomorrow = new SimpleDateFormat("yyyyMMdd", Locale.KOREA).format(new Calendar.Builder()
				.setInstant(System.currentTimeMillis() + 86400000L).build().getTime());
		run.server.setNotice("Festival this weekend", false);
		Intent mainIntent = run.closeServiceGuide(run.startIntro());
		// The date is written after the intro and guide have run and before main is built from
		// mainIntent.
		AppPreferences.getInstance(run.app).putString("showNoticePopup", tomorrow);
		run.main(mainIntent);
		// With the notice put off and no forced flag, main starts no other screen.
		assertTrue(shadowOf(run.app).getNextStartedActivity() == null);

		// The forced-notice extra makes main open NoticePopupActivity anyway, with type 2.
		mainIntent.putExtra("hasCoercionNoticePopup", "Y");
		run.main(mainIntent);
		Intent notice = nextScreen();
		assertEquals(NoticePopupActivity.class.getName(), notice.getComponent().getClassName());
		assertEquals(2, notice.getIntExtra("type", 0));
	}

	@Test
	public void theTourAlertOfTheLoggedInUserLeadsToMyPage() {
		// With auto-login credentials the intro logs kim in, so main shows kim's tour alert as its
		// latest dialog.
		run.server.addUser("kim", "tok-9", "Your tour starts at 9");
		AppPreferences prefs = AppPreferences.getInstance(run.app);
		prefs.putBoolean("autoLogin", true);
		prefs.putString("autoLogin.userId", "kim");
		prefs.putString("autoLogin.token", "tok-9");
		MainActivity main = start();
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Your tour starts at 9", shadowOf(alert).getMessage().toString());
		// Confirming the alert loads the server's my-page URL into main's WebView.
		alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppRun.pump(() -> true);
		assertEquals(AppConfig.getServerUrl() + AppConfig.getMyPagePath(), AppRun.lastLoaded(main));
	}

	@Test
	public void backClosesTheMenuThenAsksToExit() {
		MainActivity main = start();
		main.findViewById(R.id.menuButton).performClick();
		assertTrue(AppRun.pump(main::isMenuOpen));
		// The first back press only closes the open menu. The second shows the terminate question,
		// and confirming it finishes main with the menu still closed.
		main.onBackPressed();
		assertTrue(AppRun.pump(() -> !main.isMenuOpen()));
		main.onBackPressed();
		AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull(exit);
		assertEquals(main.getString(R.string.popup_message_terminate), shadowOf(exit).getMessage().toString());
		exit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(AppRun.pump(main::isFinishing));
		assertFalse(main.isMenuOpen());
	}
}
