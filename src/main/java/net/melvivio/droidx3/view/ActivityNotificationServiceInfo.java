/*
 * Shows an information screen: on creation it asks for a window without a title, sets a layout
 * found by name at runtime, starts the scan engines and puts version text into one text view.
 * initEngines fills the engine list, and runEngines then walks it, passing this activity as both
 * arguments of init. buildInfoText later reads the same list for the engine version. Every
 * resource name and label here is built at runtime by decode from the static byte table. The
 * listener callbacks are empty, so scan events have no effect on this screen.
 */
package net.melvivio.droidx3.view;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.melvivio.droidx3.common.ScanCache;
import net.melvivio.droidx3.engine.ScanEngine;
import net.melvivio.droidx3.engine.ScanInfo;
import net.melvivio.droidx3.engine.ScanListener;
import net.melvivio.droidx3.engine.ScanResult;
import net.melvivio.droidx3.engine.bengine.BEngine;

public class ActivityNotificationServiceInfo extends Activity implements ScanListener {

	ScanEngine scanEngine;

	private TextView versionView = null;

	/**
	 * Filled by initEngines and walked by runEngines and buildInfoText, so initEngines must run
	 * first or both loops do nothing.
	 */
	ArrayList<ScanEngine> scanEngines = new ArrayList<ScanEngine>();

	private void initEngines() {
		scanEngine = new BEngine();
		scanEngines.add( scanEngine);
	}

	private void runEngines() {
		for( ScanEngine engine : scanEngines) {
			engine.init( this, this);
		}
	}

	@Override
	public String getClientPackageName(){
		// Gives engines the package name of the running application.
		return this.getApplicationInfo().packageName;
	}

	private String buildInfoText() {
		StringBuilder buffer = new StringBuilder();

		// Version info
		
		if( ScanCache.getCacheMode() == 1 ) {
			try {
				PackageInfo pi = getPackageManager().getPackageInfo( getPackageName(), 0);
				// Cache mode 1 takes versionName and versionCode from the package manager; any
				// other mode appends two fixed trimmed strings from the table instead. If the
				// package lookup fails, the exception is swallowed and no version part is
				// appended.
				buffer.append( decode(99, encodedBytes[2] + 1, encodedBytes[109])).append(pi.versionName).append(decode(83, encodedBytes[17], encodedBytes[21])).append(pi.versionCode).append(decode(decodeKey & 0x35, (decodeKey & 0x35) - 5, encodedBytes[13]));
			} catch (PackageManager.NameNotFoundException e) {
				//
			}
		} else {
			buffer.append( decode(99, encodedBytes[2] + 1, encodedBytes[109])).append(decode(decodeKey & 0x35, encodedBytes[17], encodedBytes[28]).trim()).append(decode(83, encodedBytes[17], encodedBytes[21])).append( decode(encodedBytes[13], encodedBytes[17], encodedBytes[30]).trim()).append(decode(decodeKey & 0x35, (decodeKey & 0x35) - 5, encodedBytes[13]));
		}

		String engineVersion = null;
		// Only the last engine's version is kept; with the single BEngine added here that is its
		// version, and an empty list leaves null, which StringBuilder appends as the text "null".
		for( ScanEngine engine : scanEngines) {
			engineVersion = engine.getVersion();
		}

		buffer.append( decode(encodedBytes[86], encodedBytes[13], encodedBytes[58])).append( engineVersion);

		return buffer.toString();
	}

	/**
	 * onCreate
	 * 
	 * @param savedInstanceState
	 *            Bundle
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature( Window.FEATURE_NO_TITLE);

		// getIdentifier resolves a resource by name, type and package, so the layout is only known
		// at runtime.
		setContentView( this.getResources().getIdentifier( decode(encodedBytes[31] + 1, 87, (encodedBytes[112] - 1)), decode((encodedBytes[28] - 1), decodeKey & 0x173,
				(encodedBytes[28]- 1)), getPackageName()));

		initEngines();
		runEngines();
		
		// The lookup needs setContentView to have run first, since findViewById searches the
		// current layout.
		if( versionView == null ) {
			versionView = (TextView) findViewById( this.getResources().getIdentifier( decode(117, decodeKey & 0x17b, encodedBytes[41]), decode(encodedBytes[2] + 1, 95, (encodedBytes[40])), getPackageName()));
		}

		versionView.setText( buildInfoText());
	}

	@Override
	public void onResults(List<ScanResult> result) {
	}

	@Override
	public void onObjects(List<ScanInfo> objects) {
	}
	@Override
	public void onProgress(int rate) {
	}

	@Override
	public void onCount(int target, int current) {
	}

	@Override
	public void onItem(int type, int result, String fileName) {
	}

	/**
	 * Signed steps read by decode, one per output byte after the first.
	 */
	private static final byte[] encodedBytes = new byte[]{
			73, 125, 57, 93, 49, 69, -1, -59, 46, 50, 2, 11, 14, 0, -60, 63, 24, 22, 10, -1, 15, 8, -43, -17, 11, -14, 14, 23, 6, 3, 4, 29, -16, 24, 10, 14, -2,
			-1, 19, 14, 1, 18, 55, 6, 3, 4, -46, 52, -47, 63, 24, 22, 10, -1, 15, 8, -43, -17, 17, 35, 60, -3, 12, 1, -33, -17, 9, 68, 50, 2, 11, 14, 0, -60,
			63, 24, 22, 10, -1, 15, 8, -43, -17, 4, 9, 48, 75, 10, -75, 46, 50, 2, 11, 14, 0, -60, 63, 24, 22, 10, -1, 15, 8, -43, -17, 28, 4, 11, 7, 16, -12,
			11, 26, -2, 22, -4, 20, 14, -17, 24, 10, 14, -2, 6, 12, 3, 7, 28, -2, 15, 8, -6, 19, 14, 1, 18, -2, 33, -1, 15, 8, 28, 11, 8, -11
	};
	
	/**
	 * Only masked bits of this value are used, as call arguments.
	 */
	private static int decodeKey = 238;
	/**
	 * Builds length + 1 bytes: the first is start + 10, and each next one is the previous +
	 * encodedBytes[index] - 9, with index starting at 141 - offset. For example, offset 99 and
	 * length 2 give three bytes using encodedBytes[42] and [43]. String(out, 0) maps each byte to
	 * a char in 0..255, and the result is interned.
	 */
	private static String decode(int offset, int start, int length) {
		int current = start + 10;
		int base = 141 - offset;
		int pos = -1;
		int size = length + 1;
		byte[] out = new byte[size];
		int last = size - 1;
		int index = base;

		while(true) {
			pos++;
			out[pos] = (byte) current;
			if (pos == last) {
				return (new String(out, 0)).intern();
			}

			byte delta = encodedBytes[index];
			index++;
			current = delta + current - 9;
		}
	}


}
