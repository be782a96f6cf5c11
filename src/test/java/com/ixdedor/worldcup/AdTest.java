/*
 * Checks the banner ads under Robolectric: each test starts the app through the intro and its
 * service guide against the ad server, whose sponsors are set before any screen runs, then builds
 * the main screen and waits with AppRun.pump while the app syncs. The results are read from the
 * files the app writes: each sponsor's unpacked index.html and the ad list file.
 */
package com.ixdedor.worldcup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.RelativeLayout;

import com.ixdedor.worldcup.activity.MainActivity;
import com.teldezo.activead.android.net.AdStorage;

import kr.co.quadano.activeadlib.AdBarView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

import stubs.server.AdServer;

@RunWith(RobolectricTestRunner.class)
public class AdTest {
	private AppRun run;
	private AdServer ads;
	private Intent mainIntent;

	@Before
	public void setUp() throws Exception {
		run = new AppRun();
		ads = run.ads;
		// Both sponsors are on the server before the intro runs, so the first sync of the main
		// screen finds them; the third argument is false here and true only for the sponsor the
		// zip test expects to be rejected.
		ads.putSponsor("cafe", Map.of("index.html", "<p>cafe v1</p>"), false);
		ads.putSponsor("shop", Map.of("index.html", "<p>shop v1</p>"), false);
		// The intent the intro started the main screen with; each test builds the main screen from
		// it, and builds it again when a second sync is wanted.
		mainIntent = run.closeServiceGuide(run.startIntro());
	}

	@After
	public void tearDown() {
		// Stops both local servers so that the next test's AppRun starts its own.
		run.stop();
	}

	/**
	 * Where the app unpacks a sponsor's page: a folder named after the sponsor, under the banner
	 * contents directory.
	 */
	private File content(String sponsor) {
		return new File(AdStorage.getBannerContentsDir(run.app, AdServer.BANNER), sponsor + "/index.html");
	}

	private String adList() throws Exception {
		File list = AdStorage.getAdListFile(run.app, AdServer.BANNER);
		// A missing list reads as empty, so contains() answers false instead of throwing before
		// the first sync has written the file.
		return list.exists() ? new String(Files.readAllBytes(list.toPath()), "UTF-8") : "";
	}

	@Test
	public void theBannerSitsInItsLayoutUntilTheScreenIsDestroyed() {
		ActivityController<MainActivity> main = run.main(mainIntent);
		RelativeLayout banner = main.get().findViewById(R.id.bannerLayout);
		// The main screen places the ad bar as the first child of its banner layout; destroying
		// the screen must leave the layout empty.
		assertTrue(banner.getChildAt(0) instanceof AdBarView);
		main.pause().stop().destroy();
		assertEquals(0, banner.getChildCount());
	}

	@Test
	public void syncStoresTheSponsorsThenFollowsTheServersChanges() throws Exception {
		ActivityController<MainActivity> main = run.main(mainIntent);
		// Both waits are needed because the page and the list entry are written at different
		// moments; once both show for the shop, the cafe is checked without waiting.
		assertTrue(AppRun.pump(() -> content("shop").exists()));
		assertTrue(AppRun.pump(() -> {
			try {
				return adList().contains("shop");
			} catch (Exception e) {
				return false;
			}
		}));
		assertTrue(content("cafe").exists());
		assertTrue(adList().contains("cafe"));

		// The server drops one sponsor and replaces the other's page; rebuilding the main screen
		// runs a new sync, which must delete the cafe's files, rewrite the shop's page and drop
		// the cafe from the list.
		ads.removeSponsor("cafe");
		ads.putSponsor("shop", Map.of("index.html", "<p>shop v2</p>"), false);
		main.pause().stop().destroy();
		run.main(mainIntent);
		assertTrue(AppRun.pump(() -> !content("cafe").exists()));
		assertTrue(AppRun.pump(() -> {
			try {
				return new String(Files.readAllBytes(content("shop").toPath()), "UTF-8").contains("v2");
			} catch (Exception e) {
				return false;
			}
		}));
		assertFalse(adList().contains("cafe"));
	}

	@Test
	public void aZipWhoseMd5DoesNotMatchOrThatDoesNotUnpackIsNotStored() throws Exception {
		// Insertion order matters: index.html is written first as a file, so index.html/part
		// cannot be unpacked beneath it and the cafe's zip fails to unpack.
		Map<String, String> clash = new java.util.LinkedHashMap<String, String>();
		clash.put("index.html", "<p>cafe v1</p>");
		clash.put("index.html/part", "a file inside a file");
		ads.putSponsor("cafe", clash, false);
		// Served with the third argument true; like the cafe, it must end up neither unpacked nor
		// listed.
		ads.putSponsor("shop", Map.of("index.html", "<p>tampered</p>"), true);
		run.main(mainIntent);
		// Waiting for both downloads shows the sync reached the zips, and the extra half second
		// lets the app finish handling them, since an absent file would pass the checks even
		// before handling ran.
		assertTrue(AppRun.pump(() -> ads.downloads == 2));
		Thread.sleep(500);
		assertFalse(content("shop").exists());
		assertFalse(adList().contains("shop"));
		assertFalse(adList().contains("cafe"));
	}

	@Test
	public void withoutExternalStorageTheAdsAreKeptInTheAppsOwnFiles() {
		// With no external files directory, the base directory falls back to an activeAD folder in
		// the app's internal files directory.
		android.content.Context noExternalStorage = new android.content.ContextWrapper(run.app) {
			@Override
			public File getExternalFilesDir(String type) {
				return null;
			}
		};
		assertEquals(new File(run.app.getFilesDir(), "activeAD"), AdStorage.getBaseDir(noExternalStorage));
	}
}
