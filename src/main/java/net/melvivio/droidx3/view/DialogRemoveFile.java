/*
 * Walks the file paths held as keys in a ScanCache map and asks about each one in a separate
 * confirmation dialog before deletion. onCreate picks the cache from an intent flag and shows the
 * first dialog. processNext shows the next path, or, when none are left, sends a bundle to the
 * service that matches the cache mode and finishes. loadMessages rebuilds the four texts for each
 * file from resources found by names made with decode, with built-in fallbacks, and puts the path
 * into the message.
 */
package net.melvivio.droidx3.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import java.util.Iterator;

import net.melvivio.droidx3.apk.DroidXApkService;
import net.melvivio.droidx3.common.ScanCache;
import net.melvivio.droidx3.library.com.ixdedor.worldcup.DroidXLibraryService;

public class DialogRemoveFile extends Activity {

	/**
	 * Shared by onCreate and processNext, which both advance the same iterator.
	 */
	Iterator<String> infectedFiles = null;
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
	 * Kept so the final bundle tells the service which cache was walked.
	 */
	private boolean autoScan = true;

	@Override
	protected void onCreate( Bundle savedInstanceState) {
		super.onCreate( savedInstanceState);

		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setBackgroundDrawable( new ColorDrawable( Color.TRANSPARENT));
		this.getWindow().clearFlags( WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		
		// A missing extra gives true, so cache 2 is used.
		autoScan = this.getIntent().getBooleanExtra(decode(63, 20, 86), true);
		
		// autoScan picks cache 2, otherwise cache 4. Only the keys, which are file paths, are
		// walked, one dialog per file.
		if( autoScan ) {
    		infectedFiles = ScanCache.getCacheFor( 2).keySet().iterator();
    	} else {
    		infectedFiles = ScanCache.getCacheFor( 4).keySet().iterator();
    	}

		// An empty cache finishes at once and, unlike processNext, sends no bundle.
		if (infectedFiles.hasNext()) {
			showConfirmDialog(infectedFiles.next());
		} else
			this.finishActivity();
	}

	final void processNext() {
		if (infectedFiles != null && infectedFiles.hasNext()) {
			showConfirmDialog(infectedFiles.next());
		} else {
        	// Mode 1 sends code 48 plus an extra string to DroidXApkService; other modes send 49
        	// to DroidXLibraryService. Both put autoScan under the same key that onCreate read,
        	// since decode gets identical arguments.
        	if( ScanCache.getCacheMode() == 1) {
        		DroidXApkService service = DroidXApkService.getInstance();
        		// With no running service instance, nothing is sent, but the activity still
        		// finishes.
        		if( service != null) {
        			Bundle b = new Bundle();
        			
        			b.putInt( decode(63, 7, 38), 48);
        			b.putBoolean( decode(63, 20, 86), autoScan);
        			b.putString( decode(63, 7, 30), decode(63, 11, 13));
        			 
        			service.sendMessage( b );
        		}
        	} else {
        		DroidXLibraryService service = DroidXLibraryService.getInstance();
        		if( service != null) {
        			Bundle b = new Bundle();
        			
        			b.putInt( decode(63, 7, 38), 49 );
        			b.putBoolean( decode(63, 20, 86), autoScan);
        			 
        			service.sendMessage( b );
        		}
        	}
        	
			this.finishActivity();
		}
	}

	private void showConfirmDialog( String filePath) {
		this.loadMessages( filePath);

		AlertDialog.Builder builder = new AlertDialog.Builder( this);
		builder.setTitle( titleText);
		builder.setMessage( messageText);
		// Each dialog's delete listener gets the path shown in that dialog.
		builder.setPositiveButton( positiveText, new DeleteFileClickListener(
				this, filePath));
		builder.setNegativeButton( negativeText, new RemoveFileCancelListener(
				this));
		builder.setCancelable( false);

		builder.show();
	}

    private void finishActivity() {
       
    	finish();

        overridePendingTransition(0, 0);
    }

	/**
	 * Runs once per file, so a failed lookup sets the text to empty and the blank checks below
	 * swap in a fallback each time.
	 */
	private void loadMessages( String filePath) {
		try {
			titleText = this
					.getString(this.getResources().getIdentifier( decode(77, 15, 109), decode(78, 4, decodeKey | 0x10), getPackageName()));
		} catch (Exception e) {
			titleText = "";
		}
		try {
			messageText = this
					.getString(this.getResources().getIdentifier( decode(77, 17, 65), decode(78, 4, decodeKey | 0x10), getPackageName()));
		} catch (Exception e) {
			messageText = "";
		}
		try {
			positiveText = this
					.getString(this
							.getResources()
							.getIdentifier( decode(60, 7, 46),
									decode(78, 4, decodeKey | 0x10),
									getPackageName()));
		} catch (Exception e) {
			positiveText = "";
		}
		try {
			negativeText = this
					.getString(this.getResources().getIdentifier( decode(60, 6, encodedChars[3]), 
							decode(78, 4, decodeKey | 0x10), 
									getPackageName()));
		} catch (Exception e) {
			negativeText = "";
		}

		if (titleText == null || titleText.trim().equals("")) {
            titleText = decode(50995, decodeKey & 0x3e, 22);
        }
		if (messageText == null || messageText.trim().equals("")) {
            messageText = decode(50995, 38, encodedChars[25]);
        }
		if (positiveText == null || positiveText.trim().equals("")) {
            positiveText = decode(54832, 0, 47);
        }
		if (negativeText == null || negativeText.trim().equals("")) {
            negativeText = decode(52675, 0, 0);
        }

		// Every occurrence of the two-char marker from decode(0, 0, 1) is replaced with the path.
		// The message is reloaded for each file, so the last path never carries over.
		messageText = messageText.replace( decode(0, 0, 1),
				filePath);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private static final short[] encodedChars = new short[]{
			73, 125, 57, 93, 185, 182, 175, 189, 177, -948, -3612, -204, 20036, -11356, -2776, 176, 14692, -17228, -3768, 2084, 4712, -603, -3893, 212, 19970,
			148, -16037, 2087, 14524, -10768, -4548, -5508, 5837, -3893, -964, 21163, 131, 214, -11364, -2776, 14684, -21163, 3159, 18582, 158, 189, 211, 161,
			171, 192, 186, 191, 167, 178, 191, 187, 187, 177, 178, 205, 173, 195, 176, 177, 195, 177, 197, 186, 163, 199, 185, 204, 159, 198, 172, 195, 195,
			162, 201, 171, 178, 203, 171, 192, 186, 191, 167, 178, 205, 189, 175, 173, 171, 192, 186, 191, 167, 178, 191, 187, 187, 177, 178, 198, 176, 198,
			184, 166, 190, 182, -3621, 195, 177, 197, 186, 163, 210, 164, 198, 204, 159, 186, 186, 201, 173, 190, 183, 204, 159, 194, 189, 192, 177, 180, 178,
			-948, -3612, -204, 20036, -11356, -2776, 14684, -16059, 2087, 204, 159, 194, 189, 192, 177, 180, 178, 178, 186, 195, 184, 211, -2980
	};
	private static int decodeKey = 137;
			/**
			 * Makes lengthOffset + 2 chars: the first is start + 37, each next is the previous +
			 * encodedChars[index] - 184, with index starting at 157 - offset. For example,
			 * decode(63, 20, 86) gives 22 chars using encodedChars[71] to [91].
			 */
			private static String decode(int start, int lengthOffset, int offset) {
				int index = 157 - offset;
				int current = start + 37;
				int length = lengthOffset + 2;
				char[] out = new char[length];
				int last = length - 1;
				int pos = 0;
				while(true) {
					out[pos] = (char) current;
					if (pos == last) {
						return (new String(out)).intern();
					}
					short delta = encodedChars[index];
					pos++;
					current = delta + current - 184;
					index++;
				}
			}



}
