/*
 * Runs the app under Robolectric from the launcher screen to the main screen, printing what each
 * screen shows and the base URLs of the local servers it starts. AppRun drives the screens:
 * startIntro gives the intent the intro screen fires, closeServiceGuide is called only when that
 * intent targets the service guide, and main builds the main screen from the intent that results.
 * The servers are stopped in reverse start order once the Hom page view has been recorded.
 */
package com.ixdedor.worldcup;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import android.widget.ListView;

import com.ixdedor.worldcup.activity.MainActivity;
import com.ixdedor.worldcup.menutree.MenuItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.server.AdServer;
import stubs.server.BusServer;
import stubs.server.SubwayApiServer;

/**
 * The app's start: the launcher activity through Robolectric with the stand-in servers, run to the
 * main screen; prints what each screen shows. An example, not a test.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		AppRun run = new AppRun();
		AdServer ads = run.ads;
		// Registers a one-page sponsor named cafe on the ads server held by this AppRun before any
		// screen starts.
		ads.putSponsor("cafe", java.util.Map.of("index.html", "<p>Tea for two</p>"), false);
		BusServer bus = BusServer.start();
		SubwayApiServer subway = SubwayApiServer.start();
		System.out.println("== stand-in servers: app " + run.server.getBaseUrl() + ", ads " + ads.getBaseUrl()
				+ ", bus " + bus.getBaseUrl() + ", subway timetable " + subway.getBaseUrl());
		Intent next = run.startIntro();
		print("IntroActivity", run.intro.get().getWindow().getDecorView());
		System.out.println("next screen: " + next.getComponent().getShortClassName());
		// The intro may lead to the service guide instead of the main screen; in that case,
		// closing the guide gives the intent that the main screen is built from.
		if (next.getComponent().getClassName().endsWith("ServiceGuidActivity")) {
			next = run.closeServiceGuide(next);
			System.out.println("service guide closed; next screen: " + next.getComponent().getShortClassName());
		}
		MainActivity main = run.main(next).get();
		print("MainActivity", main.getWindow().getDecorView());
		System.out.println("home page: " + AppRun.lastLoaded(main));
		ListView menu = main.findViewById(R.id.menuListView);
		// Casting each adapter item to MenuItem assumes the menu list holds only MenuItem objects.
		for (int i = 0; i < menu.getAdapter().getCount(); i++) {
			System.out.println("  menu: " + ((MenuItem) menu.getAdapter().getItem(i)).getName());
		}
		// Waits until the main page's Hom page view is recorded, so the printed list includes it.
		AppRun.pump(() -> run.server.pageViews.contains("Hom"));
		System.out.println("page views sent: " + run.server.pageViews);
		subway.stop();
		bus.stop();
		run.stop();
	}

	static void print(String screen, View root) {
		System.out.println("== " + screen);
		printTexts(root);
	}

	/**
	 * Walks the view tree depth first and prints each visible TextView with non-empty text. An
	 * invisible or gone view is skipped together with all its children, because the return comes
	 * before the ViewGroup recursion.
	 */
	private static void printTexts(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printTexts(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
