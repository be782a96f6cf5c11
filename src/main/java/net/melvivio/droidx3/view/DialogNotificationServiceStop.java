/*
 * Shows a confirmation dialog that cannot be cancelled, over a transparent and undimmed window, as
 * soon as the activity is created. loadStrings fills the four texts from string resources found by
 * names built with decode. When a lookup fails or gives blank text, a built-in text from the same
 * table is used instead. showDialog wires the positive button to StopServiceClickListener and the
 * negative one to NotificationStopCancelListener, both given this activity. dismiss ends the
 * activity with no transition animation.
 */
package net.melvivio.droidx3.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import net.melvivio.droidx3.apk.DroidXApkService;

public class DialogNotificationServiceStop extends Activity {
	/**
	 * dialog title
	 */
	private String titleText = null;

	/**
	 * contents text
	 */
	private String messageText = null;

	/**
	 * positive button
	 */
	private String positiveText = null;

	/**
	 * negative button
	 */
	private String negativeText = null;

	/**
	 * Full class name of DroidXApkService, fixed when the class loads.
	 */
	static final String serviceClassName = DroidXApkService.class.getName();

    private void showDialog() {

		loadStrings();

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(titleText);
		builder.setMessage(messageText);
		builder.setPositiveButton(positiveText,
				new StopServiceClickListener(this));
		builder.setNegativeButton(negativeText,
				new NotificationStopCancelListener(this));
		// The back key cannot close the dialog, so only the two buttons end it.
		builder.setCancelable(false);

		builder.show();
	}

	private void loadStrings() {
		// Each lookup has its own try block, so one missing resource does not stop the others; a
		// failure leaves the field null, which the checks below replace.
		try {
			Resources resources = getResources();
            // With decodeKey 106, the masks give 2 and 47, so the name is 18 chars long and starts
            // reading the table at index 52.
            titleText = this.getString(resources.getIdentifier(decode(decodeKey & 0x7, (decodeKey & 0x7) | 0x2d, ((decodeKey & 0x7) | 0x2d) + 1), decode(14, 47, 0), getPackageName()));
        } catch (Exception e) {
            // nop
        }
		try {
            messageText = this
                    .getString(getResources().getIdentifier(decode(0, 47, 65), decode(14, 47, 0), getPackageName()));
        } catch (Exception e) {
            // nop
        }
		try {
            positiveText = this.getString(getResources()
                    .getIdentifier(decode(11, 29, 13), decode(14, 47, 0), getPackageName()));
        } catch (Exception e) {
            // nop
        }
		try {
            negativeText = this.getString(getResources().getIdentifier(decode(12, 29, 5), decode(14, 47, 0), getPackageName()));
        } catch (Exception e) {
            // nop
        }

		// Blank means null, empty or only whitespace.
		if (titleText == null || titleText.trim().equals("")) {
            titleText = decode(5, 0, -encodedChars[1]);
        }
		if (messageText == null || messageText.trim().equals("")) {
            messageText = decode(6, 49368, 35);
        }
		if (positiveText == null || positiveText.trim().equals("")) {
            positiveText = decode(18, 54801, 12);
        }
		if (negativeText == null || negativeText.trim().equals("")) {
            negativeText = decode(18, 52644, 84);
        }
	}

	/**
	 * overridePendingTransition right after finish turns off the exit animation.
	 */
	final void dismiss() {
		finish();

        overridePendingTransition(0, 0);
    }

	/** {@inheritDoc} */
	@Override
	protected void onCreate( Bundle savedInstanceState) {
		super.onCreate( savedInstanceState);

		this.requestWindowFeature( Window.FEATURE_NO_TITLE);
		// Transparent and undimmed, so only the dialog shows over the screen behind it.
		this.getWindow().setBackgroundDrawable( new ColorDrawable( Color.TRANSPARENT));
		this.getWindow().clearFlags( WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		
		showDialog();
	}
	/**
	 * Steps read by decode; each is added to the previous char together with 3372.
	 */
	private static final short[] encodedChars = new short[]{
			55, -21, -30, 43, -3371, -3374, -3381, -3367, -3379, -3361, -3379, -3359, -3370, -3393, -3357, -3371, -7177, -3361, -3379, -3359, -3370, -3393, -3346, -3392, -3358, -3326,
			-3375, -3378, -3377, -3384, -3395, -3327, -3366, -3383, -3359,
			-3385, -3363, -3369, -3374, -4100, -2252, -5716, 14712, -17607, -7397, 3936, -8104, -9064, 2281, -7449, -4520, 17607, -3386, -3359, -3368, -3385,
			-3378, -3370, -3378, -3352, -3371, -3377, -3371, -3389, -3351, -3383, -3361, -3380, -3379, -3386, -3359, -3368, -3385, -3378, -3370, -3378, -3352,
			-3371, -3377, -3371, -3389, -3358, -3380, -3358, -3372, -3390, -3366, -3374, -6536
	};
	private static int decodeKey = 106;
			/**
			 * Makes 20 - lengthOffset chars: the first is start + 68, each next is the previous +
			 * encodedChars[index] + 3372, with index starting at offset + 4. For example,
			 * decode(14, 47, 0) gives 6 chars using encodedChars[4] to [8]. lengthOffset must stay
			 * below 20 for the array to have room.
			 */
			private static String decode(int lengthOffset, int start, int offset) {
				int current = start + 68;
				int length = 20 - lengthOffset;
				int pos = 0;
				char[] out = new char[length];
				int index = offset + 4;
				while(true) {
					int next = pos + 1;
					out[pos] = (char) current;
					if (next == length) {
						return (new String(out)).intern();
					}
					short delta = encodedChars[index];
					index++;
					current = delta + current + 3372;
					pos = next;
				}
			}
	}
