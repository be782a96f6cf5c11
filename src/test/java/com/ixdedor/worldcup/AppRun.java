package com.ixdedor.worldcup;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.ixdedor.worldcup.activity.IntroActivity;
import com.ixdedor.worldcup.activity.MainActivity;
import com.ixdedor.worldcup.activity.ServiceGuidActivity;
import com.ixdedor.worldcup.global.AppPreferences;
import com.ixdedor.worldcup.util.LoginSession;

import net.melvivio.droidx3.manager.library.DroidXLibraryManager;

import net.melvivio.droidx3.library.com.ixdedor.worldcup.DroidXLibraryService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import stubs.droidx.ShadowBEngineJNI;
import stubs.server.AdServer;
import stubs.server.AppServer;

/**
 * Runs the app as Android would under Robolectric, its host: the stand-in servers on this machine,
 * the DroidX service bound when the app binds it, the launcher activity built and the main looper
 * run while the app's threads work.
 */
public class AppRun {
	public final Application app = RuntimeEnvironment.getApplication();
	public AppServer server;
	public AdServer ads;
	public ActivityController<IntroActivity> intro;

	public AppRun() throws Exception {
		// Each test is a new process for the app: its process-wide state starts empty.
		IntroActivity.isMainReady = false;
		LoginSession.getInstance().setLoggedIn(false);
		ShadowBEngineJNI.reset();
		for (Class<?> type : new Class<?>[] { DroidXLibraryManager.class, AppPreferences.class }) {
			Field instance = type.getDeclaredField("instance");
			instance.setAccessible(true);
			instance.set(null, null);
		}
		// The runs stay on this machine: a host that no stand-in setting replaces (the DroidX
		// settings server) is reached through a closed local proxy port and so fails at once.
		int closedPort;
		try (java.net.ServerSocket socket = new java.net.ServerSocket(0)) {
			closedPort = socket.getLocalPort();
		}
		for (String scheme : new String[] { "http", "https" }) {
			System.setProperty(scheme + ".proxyHost", "127.0.0.1");
			System.setProperty(scheme + ".proxyPort", Integer.toString(closedPort));
		}
		System.setProperty("http.nonProxyHosts", "127.0.0.1|localhost");
		server = AppServer.start();
		ads = AdServer.start();
		DroidXLibraryService service = Robolectric.buildService(DroidXLibraryService.class).create().get();
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DroidXLibraryService.class), service.onBind(null));
	}

	/** Builds the launcher activity and runs it until it starts the next screen. */
	public Intent startIntro() {
		intro = Robolectric.buildActivity(IntroActivity.class).setup();
		return waitForStart();
	}

	/** Runs the looper until a screen of the app is started; null after 20 s. */
	public Intent waitForStart() {
		return waitForIntent(next -> next.getComponent() != null);
	}

	/** Runs the looper until an activity is started whose intent matches; null after 20 s. */
	public Intent waitForIntent(Predicate<Intent> wanted) {
		ShadowApplication shadowApp = shadowOf(app);
		Intent[] found = new Intent[1];
		pump(() -> {
			for (Intent next = shadowApp.getNextStartedActivity(); next != null && found[0] == null; next = shadowApp.getNextStartedActivity()) {
				found[0] = wanted.test(next) ? next : null;
			}
			return found[0] != null;
		});
		return found[0];
	}

	/** The error popup started with the given message. */
	public Intent waitForError(String message) {
		return waitForIntent(next -> (app.getPackageName() + ".ACTION_SHOW_ERROR").equals(next.getAction())
				&& message.equals(next.getStringExtra("message")));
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
		return waitForStart();
	}

	/** Builds the main screen from the intent the intro started it with. */
	public ActivityController<MainActivity> main(Intent mainIntent) {
		return Robolectric.buildActivity(MainActivity.class, mainIntent).setup();
	}

	/** The page's call of a bridge command, as the page's script would navigate to it. */
	public static void bridge(Activity activity, String method, String callbackId, String paramJson) {
		WebView webView = webView(activity.getWindow().getDecorView());
		String param = Base64.encodeToString(paramJson.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
		shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView,
				"ixdedor://mobile_native_api?method=" + method + "&callbackid=" + callbackId + "&param=" + param);
	}

	private static int calls = 0;

	/** A bridge call of the screen's page and, once the plugin has answered, its answer. */
	public static String call(Activity activity, String method, String paramJson) {
		String id = "c" + (++calls);
		bridge(activity, method, id, paramJson);
		String[] answer = new String[1];
		pump(() -> (answer[0] = lastLoaded(activity)) != null && answer[0].contains("('" + id + "'"));
		return answer[0];
	}

	/** What the web view of the screen was last asked to load, e.g. a bridge answer. */
	public static String lastLoaded(Activity activity) {
		return shadowOf(webView(activity.getWindow().getDecorView())).getLastLoadedUrl();
	}

	public static WebView webView(View view) {
		if (view instanceof WebView) {
			return (WebView) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				WebView found = webView(((ViewGroup) view).getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	public void stop() {
		ads.stop();
		server.stop();
	}
}
