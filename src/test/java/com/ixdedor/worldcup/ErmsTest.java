/*
 * Tests the consultation chat screens against the chat part of the app server. The chat home logs
 * in and yields a session id, and a category choice opens a chat. The chat sends messages, shows
 * the agent's replies and marks the end of a talk, while the history lists ended talks and reopens
 * them. setUp already builds the main screen, which one test resumes to see it open a page chosen
 * from the chat home's menu. Screens are driven by clicks, and AppRun.pump waits for each server
 * round trip.
 */
package com.ixdedor.worldcup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.ixdedor.worldcup.activity.ErmsChatActivity;
import com.ixdedor.worldcup.activity.ErmsHistoryActivity;
import com.ixdedor.worldcup.activity.ErmsMainActivity;
import com.ixdedor.worldcup.activity.MainActivity;
import com.ixdedor.worldcup.activity.SubActivity;
import com.ixdedor.worldcup.activity.view.ConsultDialog;
import com.ixdedor.worldcup.activity.view.ContactDialog;
import com.ixdedor.worldcup.erms.MessageObject;
import com.ixdedor.worldcup.global.AppConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ErmsTest {
	private AppRun run;
	/**
	 * Kept so that a test can pause and resume the main screen after the chat home hands it a
	 * page.
	 */
	private ActivityController<MainActivity> main;

	@Before
	public void setUp() throws Exception {
		run = new AppRun();
		main = run.main(run.closeServiceGuide(run.startIntro()));
	}

	@After
	public void tearDown() {
		run.stop();
	}

	private ErmsMainActivity home() {
		// The home is usable only once its login has produced a session id, which later screens
		// take as authId.
		ErmsMainActivity home = Robolectric.buildActivity(ErmsMainActivity.class).setup().get();
		assertTrue(AppRun.pump(() -> sessionOf(home) != null));
		return home;
	}

	/**
	 * getSessionId is private, so it is reached by reflection; any failure, such as a renamed
	 * method, fails the test with an IllegalStateException.
	 */
	private static String sessionOf(ErmsMainActivity home) {
		try {
			java.lang.reflect.Method get = ErmsMainActivity.class.getDeclaredMethod("getSessionId");
			get.setAccessible(true);
			return (String) get.invoke(home);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private ErmsChatActivity chat(Intent intent) {
		return Robolectric.buildActivity(ErmsChatActivity.class, intent).setup().get();
	}

	private static boolean shows(ListView list, String text) {
		ListAdapter adapter = list.getAdapter();
		// A list whose adapter is not set yet shows nothing. Each item is a MessageObject whose
		// text is matched by substring, because the server's replies wrap the sent text.
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			if (((MessageObject) adapter.getItem(i)).msg.contains(text)) {
				return true;
			}
		}
		return false;
	}

	private static boolean overlaid(ErmsChatActivity chat) {
		// The progress overlay covers the chat while a request is pending, and tests wait for it
		// to go before ending a check.
		return chat.findViewById(R.id.progressLayout).getVisibility() == View.VISIBLE;
	}

	@Test
	public void theChatHomeLogsInAndItsCounselPanelAndFootersWork() {
		ErmsMainActivity home = home();
		home.findViewById(R.id.footerCounselButton).performClick();
		assertEquals(View.VISIBLE, home.findViewById(R.id.counselLayout).getVisibility());
		home.findViewById(R.id.wechatButton).performClick();
		assertTrue(ShadowDialog.getLatestDialog() instanceof ContactDialog);
		home.findViewById(R.id.callButton).performClick();
		assertTrue(ShadowDialog.getLatestDialog() instanceof ConsultDialog);
		home.findViewById(R.id.qqButton).performClick();
		assertTrue(run.waitForIntent(i -> Intent.ACTION_VIEW.equals(i.getAction())).getDataString().startsWith("mqqwpa://"));

		home.findViewById(R.id.footerMyButton).performClick();
		// The My footer starts a screen whose url extra is the server's my-page address.
		assertEquals(AppConfig.getServerUrl() + AppConfig.getMyPagePath(), run.waitForStart().getStringExtra("url"));
	}

	@Test
	public void aMainMenuItemOfTheChatHomeOpensOnTheMainScreen() {
		ErmsMainActivity home = home();
		home.findViewById(R.id.menuButton).performClick();
		assertTrue(AppRun.pump(home::isMenuOpen));
		ListView menu = home.findViewById(R.id.menuListView);
		// At position 10 of the menu, the chat home finishes and leaves the choice to the main
		// screen, which starts the page only once it is paused and resumed.
		int events = 10;
		menu.performItemClick(menu.getAdapter().getView(events, null, menu), events, events);
		assertTrue(AppRun.pump(home::isFinishing));
		main.pause().resume();
		Intent page = run.waitForStart();
		assertEquals(SubActivity.class.getName(), page.getComponent().getClassName());
		assertEquals(AppConfig.getServerUrl() + "/app/nwcup/EventList.do", page.getStringExtra("url"));
	}

	@Test
	public void aNewConsultationPicksACategoryAndOpensTheChat() {
		ErmsMainActivity home = home();
		home.findViewById(R.id.chatButtonLayout1).performClick();
		assertTrue(AppRun.pump(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()));
		// The first chat button asks for a category in an alert list; item 1 reaches the chat as
		// node N2, together with the home's session id.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		Intent chat = run.waitForIntent(i -> i.getComponent() != null && i.getComponent().getClassName().equals(ErmsChatActivity.class.getName()));
		assertEquals("N2", chat.getStringExtra("nodeId"));
		assertEquals(sessionOf(home), chat.getStringExtra("authId"));
	}

	@Test
	public void aServerWithNoAgentFreeSaysSo() {
		// Set before the home is built, so the chat request gets the server's unavailable answer,
		// which the alert shows word for word.
		run.server.chat.setUnavailable("All agents are busy.");
		ErmsMainActivity home = home();
		home.findViewById(R.id.chatButtonLayout1).performClick();
		assertTrue(AppRun.pump(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
		assertEquals("All agents are busy.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	@Test
	public void twoMessagesMakeOneTalkTheAgentsReplyArrivesAndTheEndClosesTheInput() throws Exception {
		String auth = sessionOf(home());
		// Mode 0 with an empty parent talk id starts a new talk on node N1, and the input is
		// enabled only once the chat is ready.
		ErmsChatActivity chat = chat(new Intent(run.app, ErmsChatActivity.class).putExtra("mode", 0)
				.putExtra("authId", auth).putExtra("nodeId", "N1").putExtra("parentTalkId", ""));
		EditText input = chat.findViewById(R.id.inputEditText);
		assertTrue(AppRun.pump(input::isEnabled));
		input.setText("Lost my card");
		chat.findViewById(R.id.sendButton).performClick();
		ListView list = chat.findViewById(R.id.listView);
		// The server answers each message with a reply that quotes it; the second message must
		// reuse the talk the first one opened, so talksOpened stays 1.
		assertTrue(AppRun.pump(() -> shows(list, "an agent is looking into: Lost my card")));
		input.setText("It is blue");
		chat.findViewById(R.id.sendButton).performClick();
		assertTrue(AppRun.pump(() -> shows(list, "an agent is looking into: It is blue")));
		assertTrue(AppRun.pump(() -> !overlaid(chat)));
		assertEquals(1, run.server.chat.talksOpened);

		// Ending the talk on the server side makes the chat show the ended text and disable the
		// input.
		run.server.chat.endTalk(run.server.chat.lastTalkId());
		assertTrue(AppRun.pump(() -> chat.findViewById(R.id.endedText).getVisibility() == View.VISIBLE));
		assertFalse(input.isEnabled());
	}

	@Test
	public void theHistoryListsPastTalksAndReopensOne() throws Exception {
		String auth = sessionOf(home());
		// Before any talk has been held, the history shows its empty-text layout.
		ErmsHistoryActivity empty = Robolectric.buildActivity(ErmsHistoryActivity.class,
				new Intent(run.app, ErmsHistoryActivity.class).putExtra("authId", auth)).setup().get();
		assertTrue(AppRun.pump(() -> empty.findViewById(R.id.emptyTextLayout).getVisibility() == View.VISIBLE));

		ErmsChatActivity chat = chat(new Intent(run.app, ErmsChatActivity.class).putExtra("mode", 0)
				.putExtra("authId", auth).putExtra("nodeId", "N3").putExtra("parentTalkId", ""));
		EditText input = chat.findViewById(R.id.inputEditText);
		assertTrue(AppRun.pump(input::isEnabled));
		input.setText("Where is my coupon?");
		chat.findViewById(R.id.sendButton).performClick();
		// A talk id shows the message reached the server and opened a talk, which is then ended so
		// that the history lists it.
		assertTrue(AppRun.pump(() -> run.server.chat.lastTalkId() != null));
		run.server.chat.endTalk(run.server.chat.lastTalkId());

		ErmsHistoryActivity history = Robolectric.buildActivity(ErmsHistoryActivity.class,
				new Intent(run.app, ErmsHistoryActivity.class).putExtra("authId", auth)).setup().get();
		ListView talks = history.findViewById(R.id.listView);
		// A new history screen loads the one ended talk; clicking it starts the chat in mode 2,
		// which loads the past messages again.
		assertTrue(AppRun.pump(() -> talks.getAdapter().getCount() == 1));
		talks.performItemClick(talks.getAdapter().getView(0, null, talks), 0, 0);
		Intent reopen = run.waitForIntent(i -> i.getComponent() != null && i.getComponent().getClassName().equals(ErmsChatActivity.class.getName()));
		assertEquals(2, reopen.getIntExtra("mode", 0));
		ListView messages = chat(reopen).findViewById(R.id.listView);
		assertTrue(AppRun.pump(() -> shows(messages, "Where is my coupon?")));
		// The list's context is the reopened chat activity, whose overlay must disappear once the
		// past talk has loaded.
		assertTrue(AppRun.pump(() -> !overlaid((ErmsChatActivity) messages.getContext())));
	}
}
