/*
 * Stand-in for the ActiveAD SDK's banner renderer (the ad bar's MOML content runtime is not to be
 * had): a plain banner view in the ad bar's place.
 */
package kr.co.quadano.activeadlib;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

public class AdBarView extends TextView {
	public AdBarView(Context context) {
		super(context);
		setText("AD");
		setGravity(Gravity.CENTER);
		setTextColor(Color.WHITE);
		setBackgroundColor(Color.rgb(40, 90, 160));
	}
}
