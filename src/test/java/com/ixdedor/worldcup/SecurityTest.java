/*
 * Robolectric tests of the device security checks cover the DroidX scan and its clean and failed
 * outcomes, the rooting check at start, malware that is found and then kept or uninstalled through
 * DialogUnInstall, stopping the scan service, and the AppProtect library checks.
 * ShadowBEngineJNI's reportRooting and reportMalware calls set what the scan finds. The listener
 * appends its outcome to a shared StringBuilder, so the final text shows both which callback ran
 * and how many times.
 */
package com.ixdedor.worldcup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;

import com.ixdedor.worldcup.activity.IntroActivity;
import com.ixdedor.worldcup.appprotect.AppProtectClient;
import com.ixdedor.worldcup.appprotect.SessionType;
import com.ixdedor.worldcup.global.AppConfig;
import com.ixdedor.worldcup.security.DroidXWrapper;
import com.ixdedor.worldcup.security.ScanListener;

import net.melvivio.droidx3.view.DialogUnInstall;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import stubs.droidx.ShadowBEngineJNI;

@RunWith(RobolectricTestRunner.class)
public class SecurityTest {
	/**
	 * A package name and the APK path it is installed from; the same path is reported to the
	 * engine as malware.
	 */
	private static final String BAD_APP = "com.example.badapp";
	private static final String BAD_APK = "/data/app/com.example.badapp/base.apk";

	private AppRun run;
	/**
	 * The listener appends to this; two clean callbacks would read "cleanclean" and fail the
	 * equality checks.
	 */
	private final StringBuilder outcome = new StringBuilder();
	private final ScanListener listener = new ScanListener() {
		@Override
		public void onScanClean() {
			outcome.append("clean");
		}

		@Override
		public void onScanFailed() {
			outcome.append("failed");
		}
	};

	@Before
	public void setUp() throws Exception {
		run = new AppRun();
	}

	@After
	public void tearDown() {
		run.stop();
	}

	/**
	 * Installs BAD_APP with sourceDir at BAD_APK, makes the package manager parse that APK to the
	 * same info, and flags the path as malware so the scan finds the package.
	 */
	private void installBadApp() {
		PackageInfo info = new PackageInfo();
		info.packageName = BAD_APP;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = BAD_APP;
		info.applicationInfo.sourceDir = BAD_APK;
		shadowOf(run.app.getPackageManager()).installPackage(info);
		shadowOf(run.app.getPackageManager()).setPackageArchiveInfo(BAD_APK, info);
		ShadowBEngineJNI.reportMalware(BAD_APK);
	}

	/**
	 * Waits for the scan to start the DialogUnInstall activity, then builds it from that intent.
	 */
	private ActivityController<DialogUnInstall> uninstallDialog() {
		Intent intent = run.waitForIntent(i -> i.getComponent() != null && i.getComponent().getClassName().equals(DialogUnInstall.class.getName()));
		assertNotNull(intent);
		return Robolectric.buildActivity(DialogUnInstall.class, intent).setup();
	}

	@Test
	public void aCleanDeviceReportsClean() {
		// The IntroActivity is only constructed, with no lifecycle run, and serves as the activity
		// the scan is started from.
		Activity intro = Robolectric.buildActivity(IntroActivity.class).get();
		DroidXWrapper.startScanning(intro, listener);
		assertTrue(AppRun.pump(() -> outcome.length() > 0));
		assertEquals("clean", outcome.toString());
	}

	@Test
	public void onARootedDeviceTheStartShowsTheRootingPopupAndRegistersNothing() {
		// With rooting reported, the intro shows the rooting popup, and the server receives no
		// device registration.
		ShadowBEngineJNI.reportRooting();
		run.intro = Robolectric.buildActivity(IntroActivity.class).setup();
		assertNotNull(run.waitForError(run.app.getString(R.string.popup_message_rooting_device)));
		assertNull(run.server.getDevice(AppConfig.getUuid(run.app)));
	}

	@Test
	public void foundMalwareIsOfferedForUninstallThenFailsTheScanWithThePopup() {
		installBadApp();
		DroidXWrapper.startScanning(Robolectric.buildActivity(IntroActivity.class).get(), listener);
		ActivityController<DialogUnInstall> dialog = uninstallDialog();
		// Declining removal keeps the malware: the malware popup appears, the listener reports
		// failed exactly once, and the dialog finishes.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		assertNotNull(run.waitForError(run.app.getString(R.string.popup_message_droidx_malware)));
		assertEquals("failed", outcome.toString());
		assertTrue(dialog.get().isFinishing());
	}

	@Test
	public void anAppUninstalledInTheDialogNoLongerCounts() {
		installBadApp();
		DroidXWrapper.startScanning(Robolectric.buildActivity(IntroActivity.class).get(), listener);
		ActivityController<DialogUnInstall> dialog = uninstallDialog();
		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		// Accepting opens the system uninstall for package:BAD_APP. The package is removed before
		// that result comes back, so the outcome is clean.
		prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppRun.pump(() -> true);
		Intent uninstall = shadowOf(dialog.get()).getNextStartedActivityForResult().intent;
		assertEquals(Uri.parse("package:" + BAD_APP), uninstall.getData());
		shadowOf(run.app.getPackageManager()).removePackage(BAD_APP);
		shadowOf(dialog.get()).receiveResult(uninstall, Activity.RESULT_OK, null);
		assertTrue(AppRun.pump(() -> outcome.length() > 0));
		assertEquals("clean", outcome.toString());
	}

	@Test
	public void stopScanningUnbindsAndStopsTheService() {
		DroidXWrapper.startScanning(Robolectric.buildActivity(IntroActivity.class).get(), listener);
		AppRun.pump(() -> outcome.length() > 0);
		// Stopping unbinds the single service connection and stops the DroidX library service by
		// its full class name.
		DroidXWrapper.stopScanning();
		assertEquals(1, shadowOf(run.app).getUnboundServiceConnections().size());
		assertEquals("net.melvivio.droidx3.library.com.ixdedor.worldcup.DroidXLibraryService",
				shadowOf(run.app).getNextStoppedService().getComponent().getClassName());
	}

	@Test
	public void withoutItsNativeLibrariesOnlyAStrictLibraryCheckFailsAndAppProtectGivesNoVerifyData() {
		// No library to compare leaves the check undetermined; the app asks for the lenient one.
		assertTrue(AppProtectClient.verifySharedLibraries(run.app));
		assertFalse(net.melvivio.ap.AppProtect.verifySharedLibraries(run.app, true));
		// Without the native library, AppProtect yields null verify data, and the intro's device
		// registration then carries no verifyData key.
		assertNull(new AppProtectClient(run.app, SessionType.old, "AAAA,1234").getVerifyData());
		run.startIntro();
		assertFalse(run.server.getDevice(AppConfig.getUuid(run.app)).containsKey("verifyData"));
	}
}
