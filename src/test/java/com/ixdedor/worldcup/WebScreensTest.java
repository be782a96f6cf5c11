/*
 * Builds single web screens straight from hand-made intents, after AppRun has taken the app past
 * the intro and the service guide, and checks the page each screen loads and how it ends. The
 * tests cover a sub page's sitemap title, help link and Back, the bus tab's route list, the notice
 * popup's link, pages given form data that is not JSON, and the map picker's result. Each screen
 * goes through Robolectric's full setup, and lastLoaded reads what the screen loaded last.
 */
package com.ixdedor.worldcup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.ixdedor.worldcup.activity.MapActivity;
import com.ixdedor.worldcup.activity.NewLoginActivity;
import com.ixdedor.worldcup.activity.ReplyActivity;
import com.ixdedor.worldcup.activity.SearchMapActivity;
import com.ixdedor.worldcup.activity.SubActivity;
import com.ixdedor.worldcup.activity.TransportActivity;
import com.ixdedor.worldcup.activity.UpmpActivity;
import com.ixdedor.worldcup.activity.popup.InfoPopupActivity;
import com.ixdedor.worldcup.activity.popup.NoticePopupActivity;
import com.ixdedor.worldcup.global.AppConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WebScreensTest {
	private AppRun run;

	@Before
	public void setUp() throws Exception {
		run = new AppRun();
		// Only the effects of reaching the main screen are needed here; its activity is not kept.
		run.main(run.closeServiceGuide(run.startIntro()));
	}

	@After
	public void tearDown() {
		run.stop();
	}

	private static <T extends Activity> T screen(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	@Test
	public void aSubPageTakesItsTitleAndHelpFromTheSitemapAndBackLeavesATopPage() {
		String url = AppConfig.getServerUrl() + "/app/nwcup/ShopList.do";
		SubActivity sub = screen(SubActivity.class, new Intent(run.app, SubActivity.class).putExtra("url", url));
		assertEquals(url, AppRun.lastLoaded(sub));
		// After setScreenId Sh-1, the title inside contentsLayout becomes Shopping. The info
		// button is visible for this page and opens InfoPopupActivity on the ShopHelp page.
		AppRun.call(sub, "setScreenId", "{\"screenId\":\"Sh-1\"}");
		AppRun.pump(() -> true);
		assertEquals("Shopping", ((TextView) sub.findViewById(R.id.contentsLayout).findViewById(R.id.titleText)).getText().toString());
		View info = sub.findViewById(R.id.infoPopupButton);
		assertEquals(View.VISIBLE, info.getVisibility());
		info.performClick();
		Intent help = run.waitForStart();
		assertEquals(InfoPopupActivity.class.getName(), help.getComponent().getClassName());
		assertEquals(AppConfig.getServerUrl() + "/app/nwcup/ShopHelp.do", help.getStringExtra("url"));
		// A sub page opened straight from an intent finishes on Back.
		sub.onBackPressed();
		assertTrue(sub.isFinishing());
	}

	@Test
	public void theBusTabShowsTheRouteListPage() {
		// The airbus keyword makes the screen load the server URL plus the bus route path; the
		// pump waits until anything has loaded.
		TransportActivity transport = screen(TransportActivity.class, new Intent(run.app, TransportActivity.class).putExtra("url", "airbus"));
		AppRun.pump(() -> AppRun.lastLoaded(transport) != null);
		assertEquals(AppConfig.getServerUrl() + AppConfig.getBusRoutePath(), AppRun.lastLoaded(transport));
	}

	@Test
	public void aLinkInTheNoticePopupComesBackToTheMainScreen() {
		// Type 1 makes the notice popup load the notice path. movePage then finishes it with
		// result code 2 and the full URL in the url extra.
		Intent popup = new Intent(run.app, NoticePopupActivity.class).putExtra("type", 1);
		NoticePopupActivity notice = screen(NoticePopupActivity.class, popup);
		assertEquals(AppConfig.getServerUrl() + AppConfig.getNoticePath(), AppRun.lastLoaded(notice));
		AppRun.call(notice, "movePage", "{\"url\":\"/app/nwcup/Event.do\"}");
		assertTrue(AppRun.pump(notice::isFinishing));
		assertEquals(2, shadowOf(notice).getResultCode());
		assertEquals(AppConfig.getServerUrl() + "/app/nwcup/Event.do", shadowOf(notice).getResultIntent().getStringExtra("url"));
	}

	@Test
	public void screensGivenFormDataThatIsNotJsonStillLoadTheirPage() {
		String url = AppConfig.getServerUrl() + "/app/nwcup/Map.do";
		// Each screen still loads its url extra when extData cannot be parsed as JSON, and the
		// class name is the assertion message so a failure names the screen. The payment screen,
		// given a bad inputParam, loads the server's order path.
		for (Class<? extends Activity> type : java.util.Arrays.asList(MapActivity.class, ReplyActivity.class, NewLoginActivity.class, SearchMapActivity.class)) {
			Activity screen = screen(type, new Intent(run.app, type).putExtra("title", "T").putExtra("url", url).putExtra("extData", "not json"));
			assertEquals(type.getName(), url, AppRun.lastLoaded(screen));
		}
		Activity pay = screen(UpmpActivity.class, new Intent(run.app, UpmpActivity.class).putExtra("title", "Pay").putExtra("inputParam", "not json"));
		assertEquals(AppConfig.getServerUrl() + AppConfig.getUpmpOrderPath(), AppRun.lastLoaded(pay));
	}

	@Test
	public void theMapPickerReturnsThePlaceItsPagePicked() {
		Intent pick = new Intent(run.app, SearchMapActivity.class).putExtra("title", "Where?")
				.putExtra("url", AppConfig.getServerUrl() + "/app/nwcup/Map.do").putExtra("extData", "{\"near\":\"Myeong-dong\"}");
		SearchMapActivity map = screen(SearchMapActivity.class, pick);
		// setUpmpStatus on the map picker keeps outParam, and the select button finishes the
		// screen with RESULT_OK and that outParam as a JSON string.
		AppRun.call(map, "setUpmpStatus", "{\"title\":\"place\",\"status\":\"picked\",\"outParam\":{\"name\":\"N Seoul Tower\"}}");
		map.findViewById(R.id.selectButton).performClick();
		AppRun.pump(map::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(map).getResultCode());
		assertEquals("{\"name\":\"N Seoul Tower\"}", shadowOf(map).getResultIntent().getStringExtra("outParam"));
	}
}
