package com.ixdedor.worldcup;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixdedor.worldcup.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start: the launcher activity through Robolectric with the stand-in servers, run to the
 * main screen; prints what each screen shows. An example, not a test.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		AppRun run = new AppRun();
		System.out.println("== app server stand-in at " + run.server.getBaseUrl());
		Intent next = run.startIntro();
		print("IntroActivity", run.intro.get().getWindow().getDecorView());
		System.out.println("next screen: " + next.getComponent().getShortClassName());
		if (next.getComponent().getClassName().endsWith("ServiceGuidActivity")) {
			next = run.closeServiceGuide(next);
			System.out.println("service guide closed; next screen: " + next.getComponent().getShortClassName());
		}
		MainActivity main = run.main(next).get();
		print("MainActivity", main.getWindow().getDecorView());
		run.stop();
	}

	static void print(String screen, View root) {
		System.out.println("== " + screen);
		printTexts(root);
	}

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
