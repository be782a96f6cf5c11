/*
 * Implements ScanEngine on top of native calls in BEngineJNI. init stores the context, chooses the
 * name and key strings, refreshes files from the app's assets when the native build date is too
 * old, and registers the listener in a static list. scanFile and scanPackage run the native scan
 * on the caller's thread and turn its two-field reply into a ScanResult. SD card, folder, malware
 * and update requests are handed to a ScanTask. The static flags and the listener list are shared
 * by every instance, and init must run before any scan because the scans read the context it
 * stores.
 */
package net.melvivio.droidx3.engine.bengine;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import net.melvivio.droidx3.common.DXLog;
import net.melvivio.droidx3.common.ScanCache;
import net.melvivio.droidx3.engine.ScanEngine;
import net.melvivio.droidx3.engine.ScanInfo;
import net.melvivio.droidx3.engine.ScanListener;
import net.melvivio.droidx3.engine.ScanResult;

@SuppressLint("SdCardPath")
public class BEngine implements ScanEngine {
	
	/**
	 * Source table for decodeString; the service names, paths, separators, log tags and messages
	 * used below are rebuilt from it at run time.
	 */
	private final static byte[] encodedBytes = new byte[] {57, 52, 24, -3, -4, -13, 61, -67, -8, 8, 2, 50, -67, 6, -18, -2, -3, -4, -53, -20, 6, 5, 47, -20, 6, 5, 47, -72, 12, -11, -6, 62, -55, -15, -2, 5, -6, -1, 54, -69, -1, 4, -44, 4, -5, -8, 6, 26, -32, -10, -7, 8, -16, -71, -9, 3, -4, 12, -11, 59, -53, -18, -3, 62, -6, -12, 4, -5, -8, 6, 51, -15, -2, -3, 6, -1, -20, 8, -16, 10, -14, -8, -28, 0, -6, -4, -11, 6, -40, 2, -14, 8, 5, -14, 0, -20, 18, 66, -70, -15, -1, -6, 1, 4, -18, 12, 6, -18, 67, -67, -8, 8, 2, 50, -57, -17, 0, 3, 2, -23, 20, -16, -9, 8, -16, 10, -12, -6, -1, 66, -72, 3, -6, -6, -12, 4, -5, -8, 6, 5, -23, 11, -16, -7, 14, -16, 16, -5, -6, -3, -17, 79, -29, 23, -76, -13, 80, -79, -6, -11, 15, -16, 79, -37, -2, -21, 11, -2, -30, 7, 2, 9, 0, -22, 12, -29, 24, 0, -22, 12, 20, 11, -85, -6, 4, 75, -73, -15, 0, -1, 74, -68, -21, -3, 11, -18, -2, 66, -46, 74, -79, 80, -81, -4, -8, 81, -68, 62, -51, -20, -5, -11, 7, -9, -1, 66, -73, -6, -6, 4, 66, -4, -17, 0, 3, 2, -23, -2, 11, 22, -14, 2, -11, -6, 4, -2, -8, 0, -1, -11, 22, -32, -3, -8, 8, -8, 4, 68, -29, 23, -57, 15, -15, 5, -6, -44, 4, -5, -8, 6, 26, -32, -10, -7, 8, -16, 6, -29, -3, 23, -42, -8, 0, -3, -2, -16, 10, -12, -9, -46, 4, 1, -6, -24, 86, -86, -4, 2, -4, -3, 8, -2, 64, -23, 0, 2, 9, 0, -22, 12, 52, -67, -8, 8, 2, 50, -67, 6, -18};
	/**
	 * Only used as an operand when computing decodeString arguments.
	 */
	private static int seed = 182;
	
	// Each character is derived from the previous one and the next entry of encodedBytes.
	private static String decodeString(int a, int b, int c)
	{
		// The result length is 45 - b, so b must be below 45 or the allocation throws; for example
		// b = 39 gives 6 bytes and b = 44 gives a single byte.
		byte[] decoded = new byte[45 - b];
	    int idx = 0;
	    // The first byte is always c + 10.
	    int value = c + 10;
	    // Reading starts at table index a + 4 and consumes one entry for each byte after the
	    // first, so a + 4 + length - 2 must stay inside encodedBytes.
	    for(int i=a+4; idx < decoded.length - 1; idx++) {
	    	decoded[idx] = (byte) value;
	    	// Each byte is the previous one minus the table entry minus 3; for example a previous
	    	// value of 100 and an entry of -18 give 100 + 18 - 3 = 115.
	    	value = value - encodedBytes[i++] - 3;
	    }
		decoded[decoded.length - 1] = (byte) value;
	    // With high byte 0, this String constructor maps each byte to the char of the same
	    // unsigned value; intern returns the canonical instance.
	    return new String(decoded, 0).intern();
	}
	
	/**
	 * Gate for starting a ScanTask scan; it is cleared here whenever one is launched.
	 */
	static boolean canScan = true; 
	static boolean updated = false; 
	/**
	 * cancelScan refuses to cancel while this equals 1.
	 */
	static int taskState = 0; 
	/**
	 * Refreshed by updateEngine from countRootEntries after each update attempt made with a
	 * network connection.
	 */
	static int rootCount = 0; 
	/**
	 * Static, so listeners registered through any instance receive the objects sent by
	 * checkRooting.
	 */
	static ArrayList<ScanListener> listeners = new ArrayList<ScanListener>(); 
	
	private static boolean initialized = false;
	private Context context;
	
	private String engineName; 
	private String engineKey; 
	private String version;
	
	private int scanMode; 
	private int updateMode; 
	
	/**
	 * Sets a default identity; init overwrites engineName and engineKey, and context stays null
	 * until init runs.
	 */
	public BEngine() {
		this.engineName = decodeString(encodedBytes[83], (encodedBytes[83] | 0x21), 89);
		this.engineKey = decodeString(102,-encodedBytes[115], 100);
		
		this.updateMode = 5;
		this.scanMode = 2;
	}
	
	/**
	 * Lists one asset folder and copies each entry into a subpath of the app's files directory. If
	 * the listing fails, nothing is copied. If one file fails, its stack trace is printed and the
	 * loop moves on to the next file.
	 */
	private void copyAssets(Context context) {
		AssetManager assetManager = context.getAssets();
		String[] files = null;
		try {
			files = assetManager.list(decodeString(129, (seed & 0x6f), 88));
		} catch( Exception e ){
			return;
		}
		for(int i=0; i<files.length; i++) {
			InputStream in = null;
			OutputStream out = null;
			try {
			  in = assetManager.open(decodeString(encodedBytes[6] - 1, -encodedBytes[163], 88) + files[i]);
			  out = new FileOutputStream(context.getFilesDir() + decodeString(encodedBytes[141], seed & 0x6d, -encodedBytes[163]) + files[i]);
			  copyStream(in, out);
			  in.close();
			  in = null;
			  out.flush();
			  out.close();
			  out = null;
			} catch(Exception e) {
			  e.printStackTrace();
			}       
		}
	}
	/**
	 * Copies in 1 KB chunks until read returns -1; both streams stay open, so the caller closes
	 * them.
	 */
	private void copyStream(InputStream in, OutputStream out) throws IOException {
		byte[] buffer = new byte[1024];
		int read;
		while((read = in.read(buffer)) != -1){
		  out.write(buffer, 0, read);
		}
	}
	
	/**
	 * Returns 0 when the native reply differs from the version read before the update, 1 when it
	 * matches, and 2 when there is no connection or the reply is null, empty or starts with '*'.
	 */
	int updateEngine(Context context) {
		int result;
		
		ConnectivityManager cm = (ConnectivityManager)context.getSystemService(decodeString(encodedBytes[108], (encodedBytes[108] >>> 1), 89)); 
		NetworkInfo mobile = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE); 
		NetworkInfo wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI); 

		// An update is attempted only when either the mobile or the Wi-Fi network reports
		// connected.
		if ((mobile != null && mobile.isConnected()) || (wifi != null && wifi.isConnected())) {
			// The name and key are captured before the ScanCache swap, and these earlier values
			// are the ones passed to UpdateEngine.
			String previousName = this.engineName;
			String previousKey = this.engineKey;
			
			if (ScanCache.isFinished()) {
				this.engineName = decodeString(289,-encodedBytes[82], 90);
				this.engineKey = decodeString(218,39, 90);
			}
			
			DXLog.logDebug(decodeString(250,-encodedBytes[48],-encodedBytes[48] | 0x18), decodeString(135,-encodedBytes[152], -encodedBytes[152] | 0x40) + this.engineName);
			
			// Read before the update so that the reply can be compared with the version that was
			// installed.
			String currentVersion = BEngineJNI.GetVersion(0);
			String reply = BEngineJNI.UpdateEngine(this, previousKey, previousName, 80, updateMode);
						
			rootCount = countRootEntries(context);
			
			if (reply == null || reply.length() < 1 || reply.charAt(0) == '*') {
				result = 2;
				DXLog.logDebug(decodeString(250,-encodedBytes[48],-encodedBytes[48] | 0x18), reply);
			}
			else if (currentVersion.equals(reply)) {
				result = 1;
				DXLog.logDebug(decodeString(250,-encodedBytes[48],-encodedBytes[48] | 0x18), currentVersion + decodeString(275,-encodedBytes[42],-encodedBytes[42] + 4) + reply + decodeString(seed | 0x40, -encodedBytes[88], encodedBytes[70]));
			}
			else {
				result = 0;
				DXLog.logDebug(decodeString(250,-encodedBytes[48],-encodedBytes[48] | 0x18), currentVersion + decodeString(275,-encodedBytes[42],-encodedBytes[42] + 4) + reply + decodeString(266,35, encodedBytes[70]));
			}
			// Stores the version read before the update, not the reply.
			version = currentVersion;
		}
		else {
			DXLog.logDebug(decodeString(250,-encodedBytes[48],-encodedBytes[48] | 0x18), decodeString(227,39, 92));
			result = 2;
		}
		
		return result;
	}
	
	/**
	 * Reads a file in the app's data directory. A missing file is logged and yields 0.
	 */
	private int countRootEntries(Context context) {
		int entryCount = 0;
		
		File file = new File(context.getApplicationInfo().dataDir, decodeString(encodedBytes[120] - 1,encodedBytes[47] - 1,encodedBytes[284] + 1) );
		FileInputStream fis = null;
		
		String fileContent = null;
		try {
			fis = new FileInputStream(file);
			fileContent = readFully(fis);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		
		// Sum the third field of every line that contains the separator.
		if(fileContent!=null)
		{
			// String.split treats the decoded separator as a regular expression.
			String[] lines = fileContent.split(decodeString(encodedBytes[11]-1,-encodedBytes[42], encodedBytes[83]));
			
			try {
				for(String line : lines)
				{
					// The separator must appear after at least one character, so lines that start
					// with it are skipped.
					if( line.indexOf(decodeString(232,-encodedBytes[42], (seed & 0x6b))) >= 1 )
					{
						String[] tokens = line.split(decodeString(232,-encodedBytes[42], (seed & 0x6b)) );
						// The third field of each qualifying line is added; for example two lines
						// with third fields 3 and 4 give 7.
						if( tokens.length >= 3 )
							entryCount += Integer.parseInt(tokens[2].trim()); 
					}
				}
				
				
			} catch (Exception e) {
			}
		}
		
		return entryCount;
	}
	
	/**
	 * Decodes the stream in 1024-char chunks until a read returns no characters; closing the
	 * stream is left to the caller.
	 */
	public String readFully(final FileInputStream inputStream) {
        final StringBuilder builder = new StringBuilder();
        final char[] buffer = new char[1 << 10];
        Reader reader = null;
        try {
        	reader = new InputStreamReader(inputStream, decodeString(223,-encodedBytes[88], encodedBytes[185]));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
        
        int length = 0;
        try {
			length = reader.read(buffer);
		} catch (IOException e) {
			e.printStackTrace();
		}
        
        while (length > 0) {
            builder.append(buffer, 0, length);
            try {
				length = reader.read(buffer);
			} catch (IOException e) {
				e.printStackTrace();
			}
        }
        
        return builder.toString();
    }
	
	/**
	 * Uses the context stored by init. The package name is set only when the file parses as an
	 * Android archive; the flag value 1 is PackageManager.GET_ACTIVITIES.
	 */
	@Override
	public ScanResult scanFile(String filepath) {
		ScanResult result = new ScanResult();

		PackageManager pm = context.getPackageManager();
		PackageInfo pi = pm.getPackageArchiveInfo(filepath, 1);
		if (pi != null)
			result.setPackageName(pi.applicationInfo.packageName); 
		result.setTargetPath(filepath);
		
		String command = BEngineJNI.ScanPackage(filepath, this.scanMode);
		DXLog.logDebug(decodeString(seed & 0x6f, (seed & 0x6f) - 5, encodedBytes[59]), result.getPackageName() + decodeString(227,-encodedBytes[42],-encodedBytes[168]) + filepath + decodeString(262,-encodedBytes[88],31) + command);
		
		// An empty native reply turns the whole result into null.
		if (command.length() > 0)
		{
			String[] tokens = command.split(decodeString(232,-encodedBytes[42],(seed & 0x6b)));
			
			// Only a reply with exactly two fields sets the code and descriptions; any other shape
			// returns a result with just the package name and path.
			if (tokens.length == 2)
			{
				// Any second field below 10, 0 included, maps to VIRUS, and 10 or more maps to
				// PUA; for example 3 gives VIRUS and 12 gives PUA. A non-numeric field throws
				// NumberFormatException to the caller.
				if (Integer.parseInt(tokens[1]) < 10)
					result.setResultCode(ScanResult.RESULT_CODE_VIRUS); 
				else if (Integer.parseInt(tokens[1]) == 0)
					result.setResultCode(ScanResult.RESULT_CODE_SAFE); 
				else
					result.setResultCode(ScanResult.RESULT_CODE_PUA); 
			
				result.setDescription(tokens[0]);
				result.setDescription2(tokens[1]);
			}
		}
		else
			result = null;
		
		return result;
	}

	/**
	 * Returns null when the package is not installed, when a non-forced scan hits the skipped path
	 * prefix, or when the native reply is empty.
	 */
	@Override
	public ScanResult scanPackage(String packageName, boolean forceScan) {
		ScanResult result = new ScanResult();
		result.setPackageName(packageName);
		result.setType(ScanResult.TYPE_APP);

		PackageManager packageManager = context.getPackageManager(); 
		PackageInfo info; 
		try {
			info = packageManager.getPackageInfo(packageName, 0);
		}
		catch (PackageManager.NameNotFoundException e) {
			DXLog.logDebug(decodeString(250,-encodedBytes[48],-encodedBytes[48] | 0x18), decodeString(194,encodedBytes[120], encodedBytes[120] | 0x2b));
			return null;
		}
		String path = info.applicationInfo.sourceDir;
		if (!forceScan &&  path != null) {
			if(path.startsWith(decodeString(encodedBytes[11]-1,((encodedBytes[11]-1) & 0xef),-encodedBytes[163]))) {
				return null; // Without a forced scan, packages under this path are skipped.
			}
		}
		
		result.setTargetPath(path);
		
		// The reply is parsed in the same way as in scanFile, with the same code mapping and the
		// same NumberFormatException on a non-numeric second field.
		String command = BEngineJNI.ScanPackage(path, this.scanMode);
		DXLog.logDebug(decodeString(seed & 0x6f, (seed & 0x6f) - 5, encodedBytes[59]), packageName + decodeString(227,-encodedBytes[42],-encodedBytes[168]) + path + decodeString(262,-encodedBytes[88],31) + command);

		if (command.length() > 0) {
			String[] tokens = command.split(decodeString(232,-encodedBytes[42], (seed & 0x6b)));
			if (tokens.length == 2) {
				if (Integer.parseInt(tokens[1]) < 10)
					result.setResultCode(ScanResult.RESULT_CODE_VIRUS);
				else if (Integer.parseInt(tokens[1]) == 0)
					result.setResultCode(ScanResult.RESULT_CODE_SAFE);
				else
					result.setResultCode(ScanResult.RESULT_CODE_PUA);

			result.setDescription(tokens[0]);
			result.setDescription2(tokens[1]);
			}
		}
		else
			result = null;

		return result;
	}
	
	@Override
	public void init(Context context, ScanListener listener) {
		this.context = context;
		
		this.engineName = decodeString(encodedBytes[83], (encodedBytes[83] | 0x21), 89);
		// The listener's package name serves as the engine key unless ScanCache reports finished.
		this.engineKey = listener.getClientPackageName();

		if (ScanCache.isFinished()) {
			engineName = decodeString(289,-encodedBytes[82], 90);
			engineKey = decodeString(218,39, 90);
		}

		// The first eight characters of the version are read as a yyyymmdd number.
		String ver = BEngineJNI.GetVersion(0);
		int buildyyyymmdd = 0;
		
		try {
			buildyyyymmdd = Integer.parseInt(ver.substring(0, 8));
		} catch (Exception e) {
		}
		
		// A parse failure leaves 0, which is also below the threshold. For example 20140601 is
		// below 20140715, so the assets are copied and the version is read again.
		if (buildyyyymmdd < 20140715) {
			DXLog.logDebug(decodeString(250,-encodedBytes[48],-encodedBytes[48] | 0x18), buildyyyymmdd + decodeString(seed & 0x3df,encodedBytes[83], encodedBytes[229]));
			copyAssets(context);
			ver = BEngineJNI.GetVersion(0);
		}

		version = ver;

		// Keeps one listener per package name. The break is required, because removing during the
		// for-each and then continuing would throw ConcurrentModificationException.
		for (ScanListener l : listeners) {
			if (listener.getClientPackageName().equals(l.getClientPackageName())) {
				BEngine.listeners.remove(l);
				break;
			}
		}
		// Added after any same-package entry is removed, so the newest listener replaces the older
		// one.
		listeners.add(listener);

		BEngine.updated = true;
		DXLog.logDebug(decodeString(250,-encodedBytes[48],-encodedBytes[48] | 0x18), decodeString(84,encodedBytes[47], encodedBytes[47] | 0x25));
	}
	
	@Override
	public void removeListener(ScanListener listener) {
		listeners.remove(listener);
	}

	@Override
	public boolean scanSDCard() {
		boolean ret = false;

		if (BEngine.canScan) {
			BEngine.canScan = false;
			new ScanTask(this).execute(this.context, Integer.toString(7));
			ret = true;
		}
		
		return ret;
	}
	
	@Override
	public boolean startMalwareScan(boolean active) {
		boolean ret = false;
		
		if (BEngine.canScan) {
			BEngine.canScan = false;
			new ScanTask(this).execute(this.context, Integer.toString(0));
			ret = true;
		}
		
		return ret;
	}

	@Override
	public boolean startEngineUpdate() {
		new ScanTask(this).execute(this.context, Integer.toString(10));
		return true;
	}

	@Override
	public boolean scanFolder(String path) {
		boolean retValue = false;
		File folder = new File(path);
		if (folder.exists() && folder.isDirectory()) {
			if (BEngine.canScan) {
				BEngine.canScan = false;
				new ScanTask(this).execute(context, Integer.toString(4), path);
				retValue = true;
			}
		}
		return retValue;
	}
	
	@Override
	public boolean checkRooting() {
		boolean retValue = false;
		
		String output = BEngineJNI.RootingCheck(0);
		DXLog.logDebug(decodeString(250,-encodedBytes[48],-encodedBytes[48] | 0x18), decodeString(232,-encodedBytes[168], 89) + output);
	    
	    if (output != null && output.length() > 0) {
	    	retValue = true;
	    	
	    	ArrayList<ScanInfo> objects = new ArrayList<ScanInfo>();
	    	String[] result = output.split(decodeString(encodedBytes[11]-1,-encodedBytes[42],encodedBytes[83]));
	    	
	    	for (final String aResult : result) {
	    		String[] token = aResult.split(decodeString(232,-encodedBytes[42],(seed & 0x6b)));
	    		if (token.length < 4)
	    			break;
	    		ScanInfo object = new ScanInfo();
	    		object.setName(token[0]);
	    		object.setPath(token[1]);
	    		object.setSummary(token[2]);
	    		object.setDigest(token[3]);
	    		objects.add(object);
	    	}
	    	
	    	for (ScanListener listener : BEngine.listeners) {
				listener.onObjects(objects);
		    }
	    }

		return retValue;
	}
	
	@Override
	public boolean cancelScan() {
		boolean ret = true;
		
		if (taskState == 1) {
			ret = false;
			DXLog.logWarning(decodeString(250,-encodedBytes[48],-encodedBytes[48] | 0x18), decodeString(275,-encodedBytes[168],-encodedBytes[32]));
		} else {
			new ScanTask(this).cancel(true);
		}
		
		return ret;
	}

	@Override
	public String getVersion() {
		if (version == null)
			return decodeString(encodedBytes[151]-1,seed & 0x6f,encodedBytes[185]);
		else {
			version = BEngineJNI.GetVersion(0);
			return version;
		}
		
	}
}
