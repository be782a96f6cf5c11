package com.ixdedor.worldcup;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.ixdedor.worldcup.activity.IntroActivity;
import com.ixdedor.worldcup.activity.MainActivity;
import com.ixdedor.worldcup.activity.ServiceGuidActivity;

import net.melvivio.droidx3.library.com.ixdedor.worldcup.DroidXLibraryService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubs.server.AppServer;

/**
 * Runs the app as Android would under Robolectric, its host: the stand-in servers on this machine,
 * the DroidX service bound when the app binds it, the launcher activity built and the main looper
 * run while the app's threads work.
 */
public class AppRun {
	public final Application app = RuntimeEnvironment.getApplication();
	public AppServer server;
	public ActivityController<IntroActivity> intro;

	public AppRun() throws Exception {
		server = AppServer.start();
		DroidXLibraryService service = Robolectric.buildService(DroidXLibraryService.class).create().get();
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DroidXLibraryService.class), service.onBind(null));
	}

	/** Builds the launcher activity and runs it until it starts the next screen. */
	public Intent startIntro() {
		intro = Robolectric.buildActivity(IntroActivity.class).setup();
		return waitForStart(IntroActivity.class);
	}

	/** Runs the looper until an activity is started from the given screen; null after 20 s. */
	public Intent waitForStart(Class<?> toClass) {
		ShadowApplication shadowApp = shadowOf(app);
		Intent[] found = new Intent[1];
		pump(() -> {
			Intent next = shadowApp.getNextStartedActivity();
			while (next != null && next.getComponent() == null) {
				next = shadowApp.getNextStartedActivity();
			}
			found[0] = next;
			return next != null;
		});
		return found[0];
	}

	/** Runs the main looper and lets background threads work until the condition holds or 20 s pass. */
	public static boolean pump(BooleanSupplier done) {
		long end = System.currentTimeMillis() + 20000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			if (done.getAsBoolean()) {
				return true;
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				return false;
			}
		}
		return false;
	}

	/** The service guide opened by the intro on a first run, closed, and its result handed back. */
	public Intent closeServiceGuide(Intent guideIntent) {
		ActivityController<ServiceGuidActivity> guide = Robolectric.buildActivity(ServiceGuidActivity.class, guideIntent).setup();
		guide.get().findViewById(R.id.closeButton).performClick();
		shadowOf(intro.get()).receiveResult(guideIntent, Activity.RESULT_OK, null);
		return waitForStart(MainActivity.class);
	}

	/** Builds the main screen from the intent the intro started it with. */
	public ActivityController<MainActivity> main(Intent mainIntent) {
		return Robolectric.buildActivity(MainActivity.class, mainIntent).setup();
	}

	public void stop() {
		server.stop();
	}
}
