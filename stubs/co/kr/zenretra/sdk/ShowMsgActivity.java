/*
 * Stand-in for the UNICON beacon SDK's message screen: shows the extras TITLE and MSG and the
 * image in BeaconImageObject.bitmap.
 */
package co.kr.zenretra.sdk;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ShowMsgActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		TextView text = new TextView(this);
		text.setText(getIntent().getStringExtra("TITLE") + "\n" + getIntent().getStringExtra("MSG"));
		layout.addView(text);
		if (BeaconImageObject.bitmap != null) {
			ImageView image = new ImageView(this);
			image.setImageBitmap(BeaconImageObject.bitmap);
			layout.addView(image);
		}
		setContentView(layout);
	}
}
