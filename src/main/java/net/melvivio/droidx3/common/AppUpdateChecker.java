/*
 * Downloads a remote settings payload, checks it and stores it. configure builds the update and
 * signature URLs from the package name and calls startUpdate. If there is no network, startUpdate
 * records error 1 and notifies a service; otherwise it hands the work to an UpdateCheckTask built
 * around this checker. fetchAndParseUpdate reads the payload and passes the raw text to
 * verifySignature; only if that succeeds is the text decrypted, written to a private file, parsed
 * as XML and stored entry by entry through SettingsStore. Every literal string is produced at run
 * time by decodeString from the shared encodedData table, and failures are reduced to one numeric
 * code that getErrorCode reports.
 */
package net.melvivio.droidx3.common;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Base64;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLConnection;
import java.security.PublicKey;
import java.security.Signature;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import net.melvivio.droidx3.apk.DroidXApkService;
import net.melvivio.droidx3.crypto.PayloadCipher;
import net.melvivio.droidx3.library.com.ixdedor.worldcup.DroidXLibraryService;
import net.melvivio.droidx3.prefs.SettingsStore;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class AppUpdateChecker {

	/**
	 * Source table for decodeString. Single entries are also read as plain numbers and passed as
	 * lengths, offsets or seeds, so changing any byte can change several decoded strings and their
	 * lengths at once.
	 */
	private static final byte[]	encodedData	= new byte[] { (byte) 79, (byte) 131, (byte) 228, (byte) 89,
			(byte) 222, (byte) 0, (byte) 0, (byte) 3, (byte) 231, (byte) 222, (byte) 0, (byte) 0, (byte) 3,
			(byte) 231, (byte) 86, (byte) 209, (byte) 218, (byte) 11, (byte) 250, (byte) 65, (byte) 203,
			(byte) 234, (byte) 239, (byte) 251, (byte) 6, (byte) 245, (byte) 55, (byte) 23, (byte) 252,
			(byte) 255, (byte) 6, (byte) 248, (byte) 4, (byte) 207, (byte) 0, (byte) 3, (byte) 2, (byte) 9,
			(byte) 2, (byte) 253, (byte) 4, (byte) 27, (byte) 200, (byte) 238, (byte) 251, (byte) 9, (byte) 210,
			(byte) 227, (byte) 233, (byte) 60, (byte) 23, (byte) 216, (byte) 251, (byte) 248, (byte) 254,
			(byte) 43, (byte) 218, (byte) 250, (byte) 4, (byte) 66, (byte) 216, (byte) 202, (byte) 18, (byte) 251,
			(byte) 242, (byte) 249, (byte) 8, (byte) 247, (byte) 254, (byte) 49, (byte) 23, (byte) 32, (byte) 2,
			(byte) 244, (byte) 241, (byte) 254, (byte) 253, (byte) 6, (byte) 255, (byte) 236, (byte) 8, (byte) 240,
			(byte) 10, (byte) 242, (byte) 248, (byte) 220, (byte) 255, (byte) 238, (byte) 246, (byte) 6, (byte) 249,
			(byte) 81, (byte) 216, (byte) 202, (byte) 18, (byte) 251, (byte) 242, (byte) 249, (byte) 8, (byte) 247,
			(byte) 254, (byte) 75, (byte) 212, (byte) 218, (byte) 253, (byte) 4, (byte) 251, (byte) 3, (byte) 242,
			(byte) 40, (byte) 204, (byte) 8, (byte) 239, (byte) 5, (byte) 5, (byte) 244, (byte) 247, (byte) 44,
			(byte) 202, (byte) 18, (byte) 251, (byte) 242, (byte) 249, (byte) 8, (byte) 247, (byte) 254, (byte) 49,
			(byte) 23, (byte) 255, (byte) 238, (byte) 33, (byte) 216, (byte) 16, (byte) 243, (byte) 0, (byte) 3,
			(byte) 21, (byte) 227, (byte) 233, (byte) 86, (byte) 215, (byte) 218, (byte) 250, (byte) 4, (byte) 66,
			(byte) 218, (byte) 212, (byte) 250, (byte) 249, (byte) 11, (byte) 66, (byte) 216, (byte) 202, (byte) 18,
			(byte) 251, (byte) 242, (byte) 249, (byte) 8, (byte) 247, (byte) 254, (byte) 49, (byte) 23, (byte) 232,
			(byte) 254, (byte) 25, (byte) 236, (byte) 236, (byte) 252, (byte) 11, (byte) 240, (byte) 79, (byte) 202,
			(byte) 239, (byte) 232, (byte) 14, (byte) 66, (byte) 216, (byte) 202, (byte) 18, (byte) 251, (byte) 242,
			(byte) 249, (byte) 8, (byte) 247, (byte) 254, (byte) 49, (byte) 23, (byte) 251, (byte) 0, (byte) 9,
			(byte) 251, (byte) 239, (byte) 253, (byte) 29, (byte) 231, (byte) 255, (byte) 246, (byte) 10, (byte) 234,
			(byte) 252, (byte) 0, (byte) 10, (byte) 66, (byte) 215, (byte) 218, (byte) 250, (byte) 4, (byte) 66,
			(byte) 212, (byte) 216, (byte) 2, (byte) 242, (byte) 27, (byte) 238, (byte) 240, (byte) 6, (byte) 0,
			(byte) 234, (byte) 86, (byte) 216, (byte) 202, (byte) 18, (byte) 251, (byte) 242, (byte) 249, (byte) 8,
			(byte) 247, (byte) 254, (byte) 75, (byte) 227, (byte) 23, (byte) 231, (byte) 255, (byte) 246, (byte) 10,
			(byte) 234, (byte) 252, (byte) 0, (byte) 10, (byte) 66, (byte) 186, (byte) 248, (byte) 0, (byte) 255,
			(byte) 245, (byte) 46, (byte) 23, (byte) 233, (byte) 22, (byte) 41, (byte) 209, (byte) 232, (byte) 12,
			(byte) 239, (byte) 252, (byte) 18, (byte) 242, (byte) 244, (byte) 13, (byte) 44, (byte) 220, (byte) 255,
			(byte) 238, (byte) 246, (byte) 6, (byte) 249, (byte) 81, (byte) 227, (byte) 23, (byte) 12, (byte) 245,
			(byte) 250, (byte) 63, (byte) 189, (byte) 248, (byte) 8, (byte) 2, (byte) 233, (byte) 22, (byte) 251,
			(byte) 251, (byte) 236, (byte) 8, (byte) 247, (byte) 254, (byte) 254, (byte) 11, (byte) 22, (byte) 242,
			(byte) 230, (byte) 238, (byte) 250, (byte) 5, (byte) 250, (byte) 4, (byte) 72, (byte) 206, (byte) 230,
			(byte) 253, (byte) 247, (byte) 0, (byte) 248, (byte) 6, (byte) 65, (byte) 253, (byte) 253, (byte) 207,
			(byte) 0, (byte) 3, (byte) 2, (byte) 52, (byte) 210, (byte) 53, (byte) 201, (byte) 233, (byte) 252,
			(byte) 243, (byte) 80, (byte) 180, (byte) 243, (byte) 80, (byte) 178, (byte) 3, (byte) 233, (byte) 6,
			(byte) 12, (byte) 235, (byte) 253, (byte) 249, (byte) 16, (byte) 64, (byte) 233, (byte) 22, (byte) 243,
			(byte) 248, (byte) 245, (byte) 4, (byte) 1, (byte) 3, (byte) 255, (byte) 238, (byte) 33, (byte) 216,
			(byte) 16, (byte) 243, (byte) 0, (byte) 3, (byte) 21, (byte) 227, (byte) 233, (byte) 86, (byte) 216,
			(byte) 202, (byte) 18, (byte) 251, (byte) 242, (byte) 249, (byte) 8, (byte) 247, (byte) 254, (byte) 49,
			(byte) 23, (byte) 240, (byte) 247, (byte) 42, (byte) 23, (byte) 241, (byte) 253, (byte) 1, (byte) 250,
			(byte) 54, (byte) 8, (byte) 253, (byte) 201, (byte) 252, (byte) 243, (byte) 61, (byte) 189, (byte) 248,
			(byte) 8, (byte) 2, (byte) 50, (byte) 189, (byte) 6, (byte) 238, (byte) 66, (byte) 183, (byte) 2,
			(byte) 9, (byte) 0, (byte) 234, (byte) 12, (byte) 51, (byte) 248, (byte) 247, (byte) 218, (byte) 250,
			(byte) 4, (byte) 66, (byte) 207, (byte) 220, (byte) 248, (byte) 81, (byte) 215, (byte) 212, (byte) 247,
			(byte) 4, (byte) 7, (byte) 65, (byte) 216, (byte) 202, (byte) 18, (byte) 251, (byte) 242, (byte) 249,
			(byte) 8, (byte) 247, (byte) 254, (byte) 49, (byte) 23, (byte) 240, (byte) 253, (byte) 0, (byte) 4,
			(byte) 1, (byte) 240, (byte) 247, (byte) 44, (byte) 216, (byte) 202, (byte) 18, (byte) 251, (byte) 242,
			(byte) 249, (byte) 8, (byte) 247, (byte) 254, (byte) 49, (byte) 23, (byte) 212, (byte) 250, (byte) 79,
			(byte) 180, (byte) 248, (byte) 251, (byte) 248, (byte) 254, (byte) 81, (byte) 170, (byte) 252, (byte) 255,
			(byte) 6, (byte) 248, (byte) 4, (byte) 42, (byte) 23, (byte) 251, (byte) 188, (byte) 254, (byte) 0,
			(byte) 0, (byte) 3, (byte) 231, (byte) 71, (byte) 188, (byte) 254, (byte) 0, (byte) 0, (byte) 3,
			(byte) 231, (byte) 72, (byte) 189, (byte) 248, (byte) 8, (byte) 2, (byte) 9, (byte) 217, (byte) 224,
			(byte) 234, (byte) 16, (byte) 36, (byte) 23, (byte) 10, (byte) 241, (byte) 5, (byte) 8, (byte) 4,
			(byte) 12, (byte) 250, (byte) 252, (byte) 188, (byte) 11, (byte) 242, (byte) 9, (byte) 19, (byte) 252,
			(byte) 15, (byte) 188, (byte) 254, (byte) 0, (byte) 0, (byte) 3, (byte) 231, (byte) 71, (byte) 200,
			(byte) 233, (byte) 2, (byte) 66, (byte) 189, (byte) 248, (byte) 8, (byte) 2, (byte) 220, (byte) 255,
			(byte) 238, (byte) 246, (byte) 6, (byte) 249, (byte) 81, (byte) 216, (byte) 202, (byte) 18, (byte) 251,
			(byte) 242, (byte) 249, (byte) 8, (byte) 247, (byte) 254, (byte) 75, (byte) 200, (byte) 228, (byte) 248,
			(byte) 251, (byte) 2, (byte) 253, (byte) 254, (byte) 250, (byte) 251, (byte) 12, (byte) 254, (byte) 28,
			(byte) 212, (byte) 8, (byte) 241, (byte) 8, (byte) 248, (byte) 248, (byte) 4, (byte) 31, (byte) 202,
			(byte) 18, (byte) 251, (byte) 242, (byte) 249, (byte) 8, (byte) 247, (byte) 254, (byte) 49, (byte) 23 };
	private final String		tag			= AppUpdateChecker.class.getSimpleName();
	/**
	 * Set once in the constructor and passed unchanged to PayloadCipher.decrypt for both the
	 * payload and the signature text.
	 */
	private byte[]				key;		// key for decryption
	private Context				context;
	/**
	 * Static, so it is shared by every instance and the last configure call wins. It stays null
	 * until configure runs, and fetchAndParseUpdate and verifySignature read it.
	 */
	private static String		updateUrl;
	private static String		signatureUrl;
	/**
	 * Starts as a decoded string and is replaced by context.getPackageName() in configure when a
	 * context is present. It is embedded in both URLs and sent to the APK service in
	 * notifyService.
	 */
	private static String		packageName;
	private SettingsStore		settings;
	/**
	 * Stays 0 until setError runs. The codes set here are 1 (no network), 2 (XML), 3 (Base64 or
	 * decryption input), 4 (file not found), 5 (other I/O) and 6 (signature rejected).
	 */
	private int					errorCode;
	/**
	 * Latches after the first setError, so errorCode keeps the first failure and later ones are
	 * only logged by their callers.
	 */
	private boolean				errorReported;
	/**
	 * Only used as a base for other constants. With 138 (0x8A), stringSeed | 0x44 is 0xCE = 206,
	 * stringSeed | 0x61 is 0xEB = 235, and stringSeed >>> 1 is 69.
	 */
	private static int			stringSeed;

	static {
		stringSeed = 138;
		updateUrl = null;
		signatureUrl = null;
		// Static initializers run in textual order. encodedData is declared above this block, so
		// the table is already filled when decodeString reads it here.
		packageName = decodeString(265, encodedData[66], encodedData[59]);
	}

	public AppUpdateChecker(Context c) {
		// The seed here is 206 (see stringSeed). The key is the default-charset bytes of the
		// decoded string.
		key = decodeString(stringSeed | 0x44, encodedData[164], -encodedData[4]).getBytes();
		errorCode = 0;
		errorReported = false;
		context = c;
		settings = new SettingsStore(c);
	}

	/**
	 * Reads an X.509 certificate from a named asset and returns its public key, or null on any
	 * failure. A return in a finally block replaces the try's result, so if closing the stream
	 * throws, null is returned even after a certificate was parsed.
	 */
	private PublicKey loadPublicKey() {
		InputStream inputStream = null;
		try {
			inputStream = context.getAssets().open(decodeString(stringSeed | 0x155, encodedData[252], -encodedData[4]));
			X509Certificate x509Certificate = (X509Certificate) CertificateFactory
					.getInstance(decodeString(441, encodedData[7], encodedData[370]))
					.generateCertificate(inputStream);
			return x509Certificate.getPublicKey();
		} catch (Exception exN) {
			DXLog.logError(tag, decodeString(173, encodedData[27], stringSeed >>> 1) + exN.getMessage());
			return null;
		} finally {
			try {
				if (inputStream != null) {
					inputStream.close();
					inputStream = null;
				}
			} catch (IOException ioE) {
				DXLog.logError(tag, decodeString(384, -encodedData[4], stringSeed >>> 1) + ioE.getMessage());
				return null;
			}
		}
	}

	/**
	 * Picks its target from ScanCache.getCacheMode(). Mode 1 sends command 3 plus the package name
	 * to the APK service; any other mode sends only command 3 to the library service. Nothing is
	 * sent when the chosen service has no instance.
	 */
	final void notifyService() {
		if (ScanCache.getCacheMode() == 1) {
			DroidXApkService service = DroidXApkService.getInstance();
			if (service != null) {
				Bundle commandData = new Bundle();
				commandData.putInt(decodeString(stringSeed | 0x61, encodedData[66], encodedData[59]), 3);
				commandData.putString(decodeString(181, encodedData[66], encodedData[59]), packageName);
				service.sendMessage(commandData);
			}
		} else {
			DroidXLibraryService libraryService = DroidXLibraryService.getInstance();
			if (libraryService != null) {
				Bundle commandData = new Bundle();
				commandData.putInt(decodeString(stringSeed | 0x61, encodedData[66], encodedData[59]), 3);
				libraryService.sendMessage(commandData);
			}
		}
	}

	// Decodes an obfuscated string from the encoded table
	private static String decodeString(int seed, int src, int offset) {
		// Produces src + 1 bytes, so src must be at least 0. A negative src either fails to size
		// the array or fails on the first store.
		byte decoded[] = new byte[src + 1];
		// Table reads start at index 512 - seed because seed is incremented before each use. For
		// example, a seed of 500 reads index 12 first, then 13, and so on; a seed that pushes
		// reads past the table end throws.
		seed = 511 - seed;
		// The first output byte depends only on offset. Each later byte is the previous value
		// minus the next table entry minus 3. Table entries are signed bytes ((byte) 231 is -25),
		// so a "negative" entry raises the value, and the (byte) cast keeps only the low 8 bits.
		int value = offset + 34;
		int i = 0;
		do {
			seed++;
			decoded[i++] = (byte) value;
			if (i == (src + 1)) {
				// The deprecated String(byte[], int hibyte) constructor with hibyte 0 maps each
				// byte to the char 0-255. intern makes repeated decodes of the same arguments
				// return one shared instance.
				return new String(decoded, 0).intern();
			}
			value = -encodedData[seed] + value - 3;
		}
		while (true);
	}

	/**
	 * Base64-decodes the text, then decrypts it with key and a decoded string. The same decoded
	 * value is used elsewhere as the charset name for the readers. On the two caught exceptions it
	 * records error 3 and returns "". Any other exception from PayloadCipher reaches the caller.
	 */
	private String decryptPayload(String encPayload) {
		String decPayload = "";
		try {
			byte encData[] = Base64.decode(encPayload, Base64.DEFAULT);
			decPayload = new PayloadCipher().decrypt(encData, key, decodeString(227, encodedData[32], encodedData[392]));
		} catch (UnsupportedEncodingException e) {
			DXLog.logError(tag, decodeString(encodedData[5], -encodedData[15], -encodedData[4]) + e.getMessage());
			setError(3);
		} catch (IllegalArgumentException e) {
			DXLog.logError(tag, decodeString(stringSeed | 0x121, encodedData[55], -encodedData[4]) + e.getMessage());
			setError(3);
		}
		return decPayload;
	}

	/**
	 * The first call after construction wins, and nothing here resets the flag. A later check on
	 * the same instance therefore keeps reporting the earlier code.
	 */
	private void setError(int code) {
		if (errorReported) {
			return;
		}
		DXLog.logDebug(tag, decodeString(503, encodedData[494], encodedData[245]) + code);
		errorCode = code;
		errorReported = true;
	}

	/**
	 * Returns true only if the signature text, decrypted and hex-decoded, verifies data against
	 * the asset certificate's key. A failed download is only logged and leaves the buffer empty,
	 * so the check continues with an empty string. Every false result also records error 6.
	 */
	private boolean verifySignature(String data) {
		// Fetch signature
		StringBuffer signatureBuffer = new StringBuffer();
		try {
			InputStreamReader inputStreamreader = new InputStreamReader(new URL(signatureUrl).openStream(),
					decodeString(227, encodedData[32], encodedData[392]));
			BufferedReader bufferedReader = new BufferedReader(inputStreamreader);
			char tempBuf[] = new char[1024];
			int bufSize = 0;
			// Reads in 1024-char chunks until read returns -1, so a body of any length is
			// collected whole.
			while ((bufSize = bufferedReader.read(tempBuf)) != -1) {
				signatureBuffer.append(tempBuf, 0, bufSize);
			}
			bufferedReader.close();
		} catch (Exception e) {
			DXLog.logError(tag, decodeString(461, -encodedData[79], -encodedData[476]) + e.getMessage());
		}
		// Decrypt signature
		String signature = decryptPayload(signatureBuffer.toString());
		// Verify
		PublicKey publicKey = loadPublicKey();
		boolean result = false;
		try {
			// The algorithm name is decoded at run time. An unknown name, a bad key or bad hex all
			// land in the catch below as false.
			Signature sig = Signature.getInstance(decodeString(encodedData[41], encodedData[252], encodedData[69]));
			sig.initVerify(publicKey);
			// The bytes signed are the raw downloaded text in the platform default charset, before
			// Base64 decoding or decryption. The signer must have signed exactly those bytes.
			sig.update(data.getBytes());
			result = sig.verify(hexToBytes(signature));
		} catch (Exception e) {
			DXLog.logError(tag, decodeString(325, encodedData[117], -encodedData[321]) + e.getMessage());
			result = false;
		}
		if (!result) {
			setError(6);
		}
		DXLog.logDebug(tag, decodeString(281, encodedData[132], encodedData[69]) + result);
		return result;
	}

	/**
	 * True only when the system reports an active network that is currently connected. No active
	 * network gives a null NetworkInfo and therefore false.
	 */
	private boolean isNetworkConnected() {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(decodeString(438, encodedData[17], encodedData[19]));
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * Turns pairs of hex digits into bytes: "0aFF" gives {0x0A, (byte) 0xFF = -1}, "" gives an
	 * empty array, and null gives null. Odd lengths throw IllegalArgumentException, and non-hex
	 * digits throw NumberFormatException from parseShort. Both are caught in verifySignature.
	 */
	private byte[] hexToBytes(String hexStr) {
		byte resultBytes[] = null;
		if (hexStr == null) {
			return null;
		}
		if (hexStr.length() % 2 == 1) {
			throw new IllegalArgumentException(decodeString(-encodedData[386], encodedData[62], encodedData[480])
					+ hexStr
					+ decodeString(stringSeed | 0x0061, encodedData[5], encodedData[5]));
		} else {
			resultBytes = new byte[hexStr.length() / 2];
			for (int i = 0; i < resultBytes.length; i++) {
				int index = i * 2;
				// Short.parseShort is needed because two hex digits can reach 255, which does not
				// fit a signed byte. The cast then keeps the low 8 bits.
				int nibbles = Short.parseShort(hexStr.substring(index, index + 2), 16);
				resultBytes[i] = (byte) nibbles;
			}
			return resultBytes;
		}
	}

	private void startUpdate() {
		// The no-network path reports at once through notifyService. The connected path leaves any
		// reporting to the task.
		if (!isNetworkConnected()) {
			DXLog.logError(tag, decodeString(stringSeed | 0x0055, -encodedData[22], encodedData[117]));
			setError(1);
			notifyService();
		} else {
			// Work goes through UpdateCheckTask rather than a direct call to fetchAndParseUpdate,
			// which blocks on network and file I/O.
			new UpdateCheckTask(this).execute(new String[] { "" });
		}
	}

	/**
	 * Does blocking network and file I/O on the calling thread. Nothing is written or stored
	 * unless verifySignature accepts the raw payload text. A blank decrypted result is skipped
	 * without setting any error.
	 */
	final void fetchAndParseUpdate() {
		InputStream inputStream = null;
		try {
			StringBuffer payloadBuffer = new StringBuffer();
			URLConnection connection = new URL(updateUrl).openConnection();
			// The read timeout is half of ScanCache.getUpdateMaxTime(); for example, 30000 gives
			// 15000 ms. No connect timeout is set here.
			connection.setReadTimeout(ScanCache.getUpdateMaxTime() / 2);
			InputStreamReader inputStreamreader = new InputStreamReader(connection.getInputStream(),
					decodeString(227, encodedData[32], encodedData[392]));
			BufferedReader bufferedReader = new BufferedReader(inputStreamreader);
			char tempBuf[] = new char[1024];
			int bufSize = 0;
			while ((bufSize = bufferedReader.read(tempBuf)) != -1) {
				payloadBuffer.append(tempBuf, 0, bufSize);
			}
			bufferedReader.close();
			if (verifySignature(payloadBuffer.toString())) {
				String decPayload = decryptPayload(payloadBuffer.toString());
				if (decPayload != null && decPayload.trim().length() != 0) {
					DXLog.logDebug(decodeString(508, encodedData[113], encodedData[245]), decodeString(253, encodedData[82], encodedData[91]) + decPayload);
					// MODE_PRIVATE replaces any earlier file of the same name. The file is then
					// reopened so the parser reads the stored copy.
					FileOutputStream outputStream =
							context.openFileOutput(decodeString(243, encodedData[66], encodedData[91] + 1), Context.MODE_PRIVATE);
					outputStream.write(decPayload.getBytes());
					outputStream.close();
					inputStream = new BufferedInputStream(context.openFileInput(decodeString(243, encodedData[66], encodedData[91] + 1)));
					XmlPullParserFactory pullFactory = XmlPullParserFactory.newInstance();
					XmlPullParser infoParser = pullFactory.newPullParser();
					infoParser.setInput(inputStream, decodeString(227, encodedData[32], encodedData[392]));
					String infoTag = "";
					String infoName = "";
					String infoVersion = "";
					// infoTag holds the last start tag seen. Elements of the first recognized kind
					// take their name from an attribute and their version from their text. The
					// other two kinds take both name and version from attributes, and
					// getAttributeValue gives null for a missing attribute.
					for (int eventType = infoParser.getEventType(); eventType != XmlPullParser.END_DOCUMENT; eventType = infoParser.next()) {
						switch (eventType) {
							case XmlPullParser.START_TAG:
								infoTag = infoParser.getName();
								if (infoTag.equals(decodeString(484, encodedData[113], encodedData[91]))) {
									infoName = infoParser.getAttributeValue(null,
											decodeString(encodedData[548] - 1, encodedData[7], -encodedData[318]));
								} else if (infoTag.equals(decodeString(119, encodedData[36], encodedData[463]))) {
									infoName = infoParser.getAttributeValue(null,
											decodeString(encodedData[548] - 1, encodedData[7], -encodedData[318]));
									infoVersion = infoParser.getAttributeValue(null,
											decodeString(257, encodedData[32], encodedData[32] | 0x0050));
								} else if (infoTag.equals(decodeString(92, encodedData[24], encodedData[330]))) {
									infoName = infoParser.getAttributeValue(null,
											decodeString(encodedData[548] - 1, encodedData[7], -encodedData[318]));
									infoVersion = infoParser.getAttributeValue(null,
											decodeString(257, encodedData[32], encodedData[32] | 0x0050));
								}
								break;
							case XmlPullParser.TEXT:
								if (infoTag.equals(decodeString(484, encodedData[113], encodedData[91]))) {
									// infoTag is cleared after each stored entry, so whitespace
									// text between elements does not overwrite a version.
									infoVersion = infoParser.getText();
								}
								break;
							case XmlPullParser.END_TAG:
								if (infoTag.equals(decodeString(484, encodedData[113], encodedData[91]))
										|| infoTag.equals(decodeString(119, encodedData[36], encodedData[463]))
										|| infoTag.equals(decodeString(92, encodedData[24], encodedData[330]))) {
									DXLog.logDebug(tag, decodeString(150, encodedData[32], encodedData[381]) + infoTag
											+ decodeString(467, encodedData[24], encodedData[82]) + infoName
											+ decodeString(encodedData[480] + 1, encodedData[407], encodedData[82]) + infoVersion);
									// Each recognized element is stored when its end tag arrives,
									// and all three holders are cleared so one element's values
									// cannot leak into the next. For example, a first-kind element
									// with a name attribute and text "1.2" stores (tag, name,
									// "1.2").
									settings.setValue(infoTag, infoName, infoVersion);
									infoTag = "";
									infoName = "";
									infoVersion = "";
								}
								break;
						}
					}
					// Deletion runs only after a complete parse; an exception thrown during
					// parsing skips it, and the file stays.
					File file = context.getFileStreamPath(decodeString(243, encodedData[66], encodedData[91] + 1));
					if (file.exists()) {
						file.delete();
					}
				}
			}
		} catch (XmlPullParserException xpE) {
			DXLog.logError(tag, decodeString(350, encodedData[164], encodedData[370]) + xpE.getMessage());
			setError(2);
		} catch (FileNotFoundException fnfE) {
			DXLog.logError(tag, decodeString(117, encodedData[164], encodedData[480]) + fnfE.getMessage());
			setError(4);
		} catch (IOException ioE) {
			DXLog.logError(tag, decodeString(encodedData[14], encodedData[258], -encodedData[476]) + ioE.getMessage());
			setError(5);
		} finally {
			// Closing errors are ignored, so they never override an error code set above.
			try {
				if (inputStream != null) {
					inputStream.close();
					inputStream = null;
				}
			} catch (Exception e) {

			}
		}
	}

	/**
	 * The two URLs share a decoded prefix and the package name and differ only in their decoded
	 * suffixes. The static URL fields must be set before startUpdate, which this method calls
	 * last.
	 */
	public void configure() {
		if (context != null) {
			packageName = context.getPackageName();
		}
		updateUrl = decodeString(146, encodedData[41], -encodedData[240]) + packageName
				+ decodeString(encodedData[26], encodedData[62], encodedData[258]);
		signatureUrl = decodeString(146, encodedData[41], -encodedData[240]) + packageName
				+ decodeString(encodedData[496], encodedData[496], encodedData[258]);
		startUpdate();
	}

	/**
	 * Returns 0 when no failure has been recorded. Otherwise it returns the first code passed to
	 * setError on this instance.
	 */
	public int getErrorCode() {
		return errorCode;
	}
}
