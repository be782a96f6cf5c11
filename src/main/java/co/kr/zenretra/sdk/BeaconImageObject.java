/*
 * Static display settings shared by the service: message bitmap, suppression and
 * toast-versus-activity switches.
 */
package co.kr.zenretra.sdk;

import android.content.Intent;
import android.graphics.Bitmap;

public class BeaconImageObject {
	
	
	public  static Bitmap bitmap=null;
	public  static Intent intent=null;
	public static boolean flags=false;
	public static boolean wflags=false;
	public static boolean pushtoast=true;
	public static boolean vibe=false;
	
	/**
	 * Colour components passed to Color.rgb for the toast background and text.
	 */
	public static int toastBGRedColor = 170;
	public static int toastBGGreenColor = 0;
	public static int toastBGBlueColor = 47;
	public static int tvRedColor = 255;
	public static int tvGreenColor = 255;
	public static int tvBlueColor = 255;
	
	
}
