package net.melvivio.droidx3.standalone.activity;

import android.app.Activity;
import android.os.Bundle;

/**
 * Started only to bring the standalone DroidX process up; it closes at once.
 */
public class ActivityDummy extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		finish();
	}
}
