/*
 * Drives the subway tab of the transport screen through Robolectric. Each test starts from a
 * logged-in main screen, presses the transport footer button and builds TransportActivity from the
 * intent that button fires. The tests cover typed station search and its result list, search by
 * line through list dialogs, the popups for a missing or repeated station, and the timetable
 * screen opened from a route row. A typed search goes through pick, which fills a field, waits for
 * results and clicks the row whose station name matches. Route results are read back from the
 * total time, station and transfer texts.
 */
package com.ixdedor.worldcup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdedor.worldcup.activity.MainActivity;
import com.ixdedor.worldcup.activity.SubwayMapActivity;
import com.ixdedor.worldcup.activity.SubwayTimeActivity;
import com.ixdedor.worldcup.activity.TransportActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import stubs.server.SubwayApiServer;

@RunWith(RobolectricTestRunner.class)
public class SubwayTest {
	private AppRun run;
	/**
	 * Built fresh in setUp for each test; every helper below reads its views.
	 */
	private TransportActivity transport;

	@Before
	public void setUp() throws Exception {
		run = new AppRun();
		MainActivity main = run.main(run.closeServiceGuide(run.startIntro())).get();
		// Sets the logged-in state through the bridge's setLogin command before the transport
		// button is clicked.
		AppRun.call(main, "setLogin", "{\"isLoggedIn\":true}");
		main.findViewById(R.id.footerTransportButton).performClick();
		// The footer button must fire an intent whose url extra is subway. That intent is built
		// into a real activity on the next line, because Robolectric does not launch started
		// activities on its own.
		Intent subway = run.waitForStart();
		assertEquals("subway", subway.getStringExtra("url"));
		transport = Robolectric.buildActivity(TransportActivity.class, subway).setup().get();
		// Pumping with a condition that is already true gives queued work a turn before any test
		// touches the screen.
		AppRun.pump(() -> true);
	}

	@After
	public void tearDown() {
		run.stop();
	}

	/**
	 * The typed text plus the search button must give at least one result row. Each row view is
	 * made with the adapter's getView and matched with contains on its station name, so the first
	 * row whose name contains station is clicked, with i passed as both position and id. If no row
	 * matches, an AssertionError naming the station is thrown.
	 */
	private void pick(int field, int searchButton, String typed, String station) {
		((EditText) transport.findViewById(field)).setText(typed);
		transport.findViewById(searchButton).performClick();
		ListView list = transport.findViewById(R.id.searchResultList);
		assertTrue(AppRun.pump(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0));
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			if (((TextView) row.findViewById(R.id.stationNameText)).getText().toString().contains(station)) {
				list.performItemClick(row, i, i);
				return;
			}
		}
		throw new AssertionError("no row for " + station);
	}

	private String text(int id) {
		return ((TextView) transport.findViewById(id)).getText().toString();
	}

	/**
	 * Checks the route totals by substring, so the check for 7 minutes would also pass on 17. Only
	 * the time text is waited for; the station and transfer counts are read right after it.
	 */
	private void assertRouteSeoulStationToEuljiro() {
		assertTrue(AppRun.pump(() -> text(R.id.totalTimeCountText).contains("7")));
		assertTrue(text(R.id.totalStationCountText).contains("2"));
		assertTrue(text(R.id.totalTransferCountText).contains("1"));
	}

	@Test
	public void theSubwayScreenHasItsTwoSearchTabsAndTheMap() {
		assertEquals(View.VISIBLE, transport.findViewById(R.id.startStationEditText).getVisibility());
		// The by-line tab must put startLineLayout into the view tree. The map button then fires a
		// SubwayMapActivity intent, which is built by hand to check its image view.
		transport.findViewById(R.id.byLineButton).performClick();
		AppRun.pump(() -> true);
		assertNotNull(transport.findViewById(R.id.startLineLayout));
		transport.findViewById(R.id.showSubwayMapButtonLayout).performClick();
		Intent map = run.waitForStart();
		assertEquals(SubwayMapActivity.class.getName(), map.getComponent().getClassName());
		SubwayMapActivity mapScreen = Robolectric.buildActivity(SubwayMapActivity.class, map).setup().get();
		assertNotNull(mapScreen.findViewById(R.id.imageView));
	}

	@Test
	public void aTypedSearchListsStationsAndFindsARouteWithItsTransfer() {
		pick(R.id.startStationEditText, R.id.startStationSearchButton, "首尔", "首尔站");
		// The replace maps the English line label to the Chinese one, so the check holds whichever
		// label the field shows.
		assertEquals("1号线  首尔站(서울역)", text(R.id.startStationEditText).replace("Line 1", "1号线"));
		pick(R.id.destStationEditText, R.id.destStationSearchButton, "乙支路入口", "乙支路入口");
		transport.findViewById(R.id.searchButton).performClick();
		assertRouteSeoulStationToEuljiro();
		ListView rows = transport.findViewById(R.id.subwayPathList);
		// Expects exactly three rows in the path list for this route.
		assertEquals(3, rows.getAdapter().getCount());
	}

	@Test
	public void aBackspaceSearchesTheTextThatRemainsAndOnlyAnEmptiedFieldClearsIt() {
		EditText start = transport.findViewById(R.id.startStationEditText);
		// setText alone, with no button press, starts a search. One row for the longer text, then
		// two rows after the last character is deleted, shows that the remaining text is searched
		// again.
		start.setText("乙支路3");
		ListView list = transport.findViewById(R.id.searchResultList);
		assertTrue(AppRun.pump(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1));
		start.getText().delete(start.length() - 1, start.length());
		assertTrue(AppRun.pump(() -> list.getAdapter().getCount() == 2));
		// The delete button stays visible while any text remains. It becomes INVISIBLE, not GONE,
		// only after clear empties the field.
		assertEquals(View.VISIBLE, transport.findViewById(R.id.startStationDeleteButton).getVisibility());
		start.getText().clear();
		AppRun.pump(() -> true);
		assertEquals(View.INVISIBLE, transport.findViewById(R.id.startStationDeleteButton).getVisibility());
	}

	@Test
	public void missingOrIdenticalStationsShowTheirPopups() {
		// With no start station chosen, search shows the insert-start-station popup; waitForError
		// finds it by the exact string resource text.
		transport.findViewById(R.id.searchButton).performClick();
		assertNotNull(run.waitForError(run.app.getString(R.string.popup_message_subway_insert_start_station)));
		// With the same station picked for both ends, search shows the same-station popup instead.
		pick(R.id.startStationEditText, R.id.startStationSearchButton, "明洞", "明洞");
		pick(R.id.destStationEditText, R.id.destStationSearchButton, "明洞", "明洞");
		transport.findViewById(R.id.searchButton).performClick();
		assertNotNull(run.waitForError(run.app.getString(R.string.popup_message_subway_same_station)));
	}

	@Test
	public void theSearchByLineFindsTheSameRoute() {
		transport.findViewById(R.id.byLineButton).performClick();
		AppRun.pump(() -> true);
		// Each pair is a layout to click and the position to pick in the list dialog it opens: the
		// first line and first station for the start, the second line and second station for the
		// destination. The assertions below expect these picks to give the same two stations as
		// the typed search.
		int[][] choices = { { R.id.startLineLayout, 0 }, { R.id.startStationLayout, 0 }, { R.id.destLineLayout, 1 }, { R.id.destStationLayout, 1 } };
		for (int[] choice : choices) {
			transport.findViewById(choice[0]).performClick();
			// Waits until the newest alert dialog is showing, so that clickOnItem acts on the
			// dialog just opened and not on the one before.
			AppRun.pump(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
			shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(choice[1]);
			AppRun.pump(() -> true);
		}
		assertTrue(text(R.id.startStationText).contains("首尔站"));
		assertTrue(text(R.id.destStationText).contains("乙支路入口"));
		transport.findViewById(R.id.searchButton).performClick();
		assertRouteSeoulStationToEuljiro();
	}

	@Test
	public void aRouteRowOpensTheTimetableWithDeparturesAndDestinations() throws Exception {
		// The timetable server is started for this test and stopped at its end.
		SubwayApiServer api = SubwayApiServer.start();
		pick(R.id.startStationEditText, R.id.startStationSearchButton, "首尔", "首尔站");
		pick(R.id.destStationEditText, R.id.destStationSearchButton, "乙支路入口", "乙支路入口");
		transport.findViewById(R.id.searchButton).performClick();
		assertRouteSeoulStationToEuljiro();
		ListView rows = transport.findViewById(R.id.subwayPathList);
		rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
		Intent timetable = run.waitForStart();
		assertEquals(SubwayTimeActivity.class.getName(), timetable.getComponent().getClassName());
		// The first route row opens the timetable for station code 0150, carried in the station
		// extra.
		assertEquals("0150", timetable.getStringExtra("station"));

		SubwayTimeActivity time = Robolectric.buildActivity(SubwayTimeActivity.class, timetable).setup().get();
		ListView departures = time.findViewById(R.id.subwayTimeList);
		assertTrue(AppRun.pump(() -> departures.getAdapter() != null && departures.getAdapter().getCount() > 0));
		View first = departures.getAdapter().getView(0, null, departures);
		// The first departure row shows hour 05 and, in one text, minute 30 together with its
		// destination.
		assertEquals("30 钟阁", ((TextView) first.findViewById(R.id.minuteText1)).getText().toString());
		assertEquals("05", ((TextView) first.findViewById(R.id.hourText)).getText().toString());
		int weekdayRows = departures.getAdapter().getCount();
		// Scans rows from the top until the am/pm text equals the pm string, and expects that
		// first pm row to be hour 12. The loop expects at least one pm row to exist.
		int noon = 0;
		while (!time.getString(R.string.subway_time_table_pm).equals(((TextView) departures.getAdapter().getView(noon, null, departures).findViewById(R.id.ampmText)).getText().toString())) {
			noon++;
		}
		assertEquals("12", ((TextView) departures.getAdapter().getView(noon, null, departures).findViewById(R.id.hourText)).getText().toString());

		time.findViewById(R.id.saturdayButtonLayout).performClick();
		// The Saturday list is checked only by having a different row count from the weekday list
		// counted above.
		assertTrue(AppRun.pump(() -> departures.getAdapter().getCount() != weekdayRows));
		api.stop();
	}
}
