/*
 * Builds base64-encoded verification data for the running Android app and hands the pieces to
 * native code. A status string is split into fields, and its first field picks a layout. The app's
 * version name and either a parsed long or the APK file length are added. An mkVerifyData overload
 * then hashes the installed APK and calls a native CreateVerifyData, and the returned bytes are
 * base64-encoded. A single shared instance is created by getInstance once a Context is set, and
 * the first construction loads the native library. Text for paths, separators and messages is
 * rebuilt at run time by decodeString from a table of differences.
 */
package net.melvivio.ap;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;

import com.melvivio.NSaferJNI;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

public class AppProtect {
	
	/**
	 * Log thresholds compared with logLevel in LOG; with the default INFO, DEBUG messages are
	 * dropped and INFO through FATAL are printed.
	 */
	public static final int DEBUG = 10000;
	public static final int INFO = 20000;
	public static final int WARN = 30000;
	public static final int ERROR = 40000;
	public static final int FATAL = 50000;
	
	/**
	 * Per-instance native helper used for key generation and for reading the status code of the
	 * last native call.
	 */
	private NSaferJNI saferJni;
	private int logLevel = INFO;
	/**
	 * Static, so every instance shares one Context; the constructor and setContext overwrite it,
	 * and getInstance and every getApVerifyData variant throw if it is still null.
	 */
	private static Context context;
	/**
	 * The overloads are told apart only by their parameter lists; mkVerifyData fills each slot by
	 * position.
	 */
	private native byte[] CreateVerifyData(Object objContext, int nType, byte[] pCert, byte[] pInfo, int nInfoLen, byte[] pStatus, byte[] pStatusData, byte[] pSignedData, long verifyExTimestamp);
	private native byte[] CreateVerifyData(Object objContext, int nType, byte[] pCert, byte[] pInfo, int nInfoLen, byte[] pStatus, byte[] pStatusData, byte[] pSignedData);
	private native byte[] CreateVerifyData(Object objContext, int nType, byte[] pCert, byte[] pInfo, int nInfoLen, byte[] pStatus);
	/**
	 * The only overload with an extra byte array ahead of the certificate; it is reached through
	 * the six-argument mkVerifyData that takes pSN.
	 */
	private native byte[] CreateVerifyData(Object objContext, int nType, byte[] pSN, byte[] pCert, byte[] pInfo, int nInfoLen, byte[] pStatus);
	/**
	 * The trailing int is the hash selector; mkVerifyData passes 1 for HASH_SHA256 and 0 for
	 * HASH_MD5.
	 */
	private native byte[] CreateVerifyData(Object objContext, int nType, byte[] pCert, byte[] pInfo, int nInfoLen, byte[] pStatus, byte[] pStatusData, byte[] pSignedData, long verifyExTimestamp, int nHashAlgorithm);
	/**
	 * Becomes non-null after the first successful System.load, so later constructions skip loading
	 * the library again.
	 */
	private static Object nativeLoadMarker = null;
	/**
	 * Shared instance created lazily by getInstance; the getApVerifyData variants call
	 * mkVerifyData and the base64 helpers through it, so getInstance must run first.
	 */
	private static AppProtect instance = null;

	/**
	 * Running-difference table read by decodeString; a call with start s and length n reads
	 * entries s+5 through s+n+3, so editing one entry changes every string whose slice covers it.
	 */
	private static final byte[] encodedStrings = new byte[] { 49, -53, -119, -97, 4, -4, 10, 56, -68, 15, -10, 16, -16, 18, -18, 6, -2,
			4, -7, 9, -2, 6, -7, -2, 77, -83, 6, 80, -45, -16, 25, -29, -8, 10, -12, 18, -18, 16, 27, -25, -19, 10, 16,
			-7, -8, 83, -12, 14, -50, -32, 20, -18, 0, 3, 84, -66, -11, 12, 0, 44, 27, -24, -8, 8, -12, 13, 73, -78, 10,
			71, -33, -30, -17, 15, 48, 3, 21, -68, -8, 12, -11, 12, 0, 2, 69, -72, -4, -1, -4, 2, 85, -82, 0, 3, 10, -4,
			8, 72, -72, -9, 84, -77, 0, -4, 85, -64, 66, -76, -7, 10, -7, 12, -6, 5, 8, 70, -78, 10, 71, -19, 7, -48,
			-68, 5, 10, 16, -14, 8, -4, 6, -10, 56, 13, -12, 1, 4, -2, 83, -86, 16, 0, -2, 8, 70, -75, -2, 15, -2, -4,
			-4, 8, 72, -75, 4, 8, -15, 18, -16, -6, -60, 4, 8, 52, -60, 4, 8, 2, -14, -14, 8, -4, 6, -10, 56, 12, -34,
			1, 8, -1, 7, -10, 77, -66, -4, 8, -16, 18, -1, -16, 16, -12, 83, -72, -4, 79, -33, -30, -17, 15, 48, 3, 21,
			-68, -8, 12, -11, 12, 0, 2, 69, -67, 4, -18, 20, 52, 4, -1 };

	static {
		// Static blocks run in textual order, so encodedStrings must stay declared above this
		// block or decodeString would read a null table.
		System.getProperty(decodeString(47, -1, 99));
	}
	
	private static final char[] base64Alphabet;
	
	static {
		// Standard base64 alphabet: indices 0-25 are 'A'-'Z', 26-51 are 'a'-'z', 52-61 are
		// '0'-'9', 62 is '+' and 63 is '/'.
		char tempAlphabet[] = new char[64];
		int baseIndex = 0;
		for (char i = 'A'; i <= 'Z'; i++) {
			tempAlphabet[baseIndex++] = i;
		}
		for (char i = 'a'; i <= 'z'; i++) {
			tempAlphabet[baseIndex++] = i;
		}
		for (char i = '0'; i <= '9'; i++) {
			tempAlphabet[baseIndex++] = i;
		}
		tempAlphabet[baseIndex++] = '+';
		tempAlphabet[baseIndex++] = '/';
		base64Alphabet = tempAlphabet;
	}
	
	private static final byte base64DecodeTable[];
	
	static {
		// Reverse lookup for ASCII codes 0-127; every entry starts at -1, so '=' and any character
		// outside the alphabet are marked invalid. This block must follow the alphabet block,
		// which it reads.
		base64DecodeTable = new byte[128];
		for (int i = 0; i < 128; i++) {
			base64DecodeTable[i] = -1;
		}
		for (int i = 0; i < base64Alphabet.length; i++) {
			base64DecodeTable[base64Alphabet[i]] = (byte)i;
		}
	}
	
	/**
	 * Stores the Context statically and creates a new native helper on every call. The library
	 * path is the data directory plus three decoded pieces. A load failure that arrives as an
	 * Exception prints two lines and ends the process with status 1.
	 */
	public AppProtect(Object objContext){
		context = (Context)objContext;
		saferJni = new NSaferJNI(context);

		if(nativeLoadMarker == null) {
			try {
				System.load(context.getApplicationInfo().dataDir + decodeString(51, 154, 38) + decodeString(56, 12, 40) + decodeString(58, 117, 37));
				AppProtect.nativeLoadMarker = new Object();
			} catch(Exception e) {
				System.err.println(decodeString(34, 128, 92));
				System.err.println(decodeString(59, 116, 0) + e.toString());
				System.exit(1);
			}
		}

	}
	
	/**
	 * Must be called before getInstance, which throws otherwise.
	 */
	public static void setContext(Context ctx) {
		context = ctx;
	}

	/**
	 * Throws a plain Exception with no message when no Context has been set; otherwise returns the
	 * existing instance or builds it from the stored Context.
	 */
	public static AppProtect getInstance() throws Exception{
		if(context == null) {
			throw new Exception();
		}

		if(instance == null) {
			instance = new AppProtect(context);
		}

		return instance;
	}
	
	public static String getApVersion() {
		// The same decoded string forms the middle segment of the native library path built in the
		// constructor.
		return decodeString(56, 12, 40);
	}

	/**
	 * integrityCheckSo results map as follows: 0 gives true, 1 gives false, -1 (undetermined)
	 * gives false in strict mode and true otherwise, and any other value gives true.
	 */
	public static boolean verifySharedLibraries(Context context, boolean strict){
		int result;
		boolean ret = true;

		result = SharedLibCompare.integrityCheckSo(context);
		switch(result){
			case 0 :
				ret = true;
				break;
			case 1 :
				ret = false;
				break;
			// Only the undetermined result depends on strict; default also covers any code outside
			// 0, 1 and -1.
			case -1 :
				if(strict)
					ret = false;
				else
					ret = true;
				break;
			default :
				ret = true;
				break;
		}

		return ret;
	}

	// Builds a string from a start value and the running differences stored in encodedStrings.
	private static String decodeString(int lengthKey, int start, int seed) {
		
		// The output length is 61 minus lengthKey, so lengthKey 58 yields 3 characters and
		// lengthKey 0 yields 61.
		int decodeLength = 61 - lengthKey;
		byte[] decodedChar = new byte[decodeLength];
		int index = start + 4;
		int base = seed + 9;
		int i = 0;

		while (true) {
			// The first character comes from seed alone; only the characters after it read the
			// table.
			decodedChar[i] = (byte) (base);
			if (++i == decodeLength) {
				// The hibyte-0 String constructor maps each byte b to the char (b & 0xff), so
				// every character falls in 0-255.
				return new String(decodedChar, 0);
			}
			index++;
			// Each next character is the previous value minus the table entry plus one, truncated
			// to a byte when it is stored.
			base = base - encodedStrings[index] + 1;
		}

	}
	
	
	/**
	 * Streams the installed APK at sourceDir through a MessageDigest in 1 KiB reads and returns
	 * the digest as lowercase hex, two characters per byte. Each exception is printed and
	 * rethrown, while a failure in close is only printed.
	 */
	private static String computeApkDigest(Context context) throws NameNotFoundException, IOException, NoSuchAlgorithmException  {
		
		
		PackageManager packageManager = context.getPackageManager();
		String packageName = context.getPackageName();
		String publicSourceDir;
		try {
			publicSourceDir = packageManager.getPackageInfo(packageName, 0).applicationInfo.sourceDir;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
			throw e;	
		}
		
		MessageDigest digest = null; 
		try {
			digest = MessageDigest.getInstance(decodeString(58, 119, 68));
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
			throw e;
		}
		FileInputStream fis = null; 
		
		try {
			fis = new FileInputStream(publicSourceDir);
			byte[] buffer = new byte[1024]; 
			int len = 0;
			while((len = fis.read(buffer)) != -1) { 
				digest.update(buffer, 0, len);
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			throw e;
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		} finally { 
			if(fis != null) {
				try {
					fis.close(); 
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		
		byte[] digestBytes = digest.digest(); 
		StringBuffer hexValue = new StringBuffer(); 
		for(int i=0; i<digestBytes.length; i++) { 
			int val = digestBytes[i] & 0xff; 
			// Pads values under 16, so 0x0a becomes "0a" and the string length stays twice the
			// digest length.
			if(val<16) hexValue.append("0"); 
			hexValue.append(Integer.toString(val, 16)); 
		} 
		
		return hexValue.toString();
	}
	
	/**
	 * The output is 4*ceil(n/3) characters, and charMaxLength = ceil(4n/3) of them carry data,
	 * with the rest set to '='. For example, n=4 gives 8 characters with charMaxLength 6, so the
	 * result ends "=="; n=5 gives one '='; n=0 gives an empty array.
	 */
	private static char[] toBase64Chars(byte[] data, int dataLength){
		
		
		int charMaxLength = ((4 * dataLength) + 2) / 3;
		char[] charBuffer = new char[(((dataLength + 2) / 3) << 2)];
		int bufferIndex = 0;
		
		int count = 0;
		while(count < dataLength){
			
			int b0 = data[count++] & 0xff;
			// Bytes past the end are read as 0 so the shifts below stay defined, and the
			// characters they feed are replaced by '='.
			int b1 = ((count < dataLength) ? data[count++] : 0) & 0xff;
			int b2 = ((count < dataLength) ? data[count++] : 0) & 0xff;
			
			int b0_0 = b0 >>> 2;
			int b0_1 = ((b0 & 0x3) << 4) | (b1 >>> 4);
			int b0_2 = ((b1 & 0xf) << 2) | (b2 >>> 6);
			int b0_3 = b2 & 0x3f;
			
			charBuffer[bufferIndex++] = base64Alphabet[b0_0];
			charBuffer[bufferIndex++] = base64Alphabet[b0_1];
			charBuffer[bufferIndex] = bufferIndex < charMaxLength ? base64Alphabet[b0_2] : '=';
			bufferIndex++;
			charBuffer[bufferIndex] = bufferIndex < charMaxLength ? base64Alphabet[b0_3] : '=';
			bufferIndex++;
		}
		
		return charBuffer;
	}
	
	/**
	 * Rejects any length that is not a multiple of 4. It then strips trailing '=' and returns
	 * floor(3c/4) bytes for the c remaining characters, so "QUI=" leaves 3 characters and decodes
	 * to 2 bytes, and "====" returns an empty array.
	 */
	public byte[] Base64Decode(String base64Data){
		char[] base64Chars = base64Data.toCharArray();
		int charLength = base64Chars.length;
		if ((charLength % 4) != 0) {
			throw new IllegalArgumentException(decodeString(0, 56, 67));
		}
		
		while ((charLength > 0) && (base64Chars[charLength-1] == '=')) {
			--charLength;
		}
		
		int expectedLength = (charLength * 3) / 4;
		byte[] byteBuffer = new byte[expectedLength];
		int byteBufferPos = 0;
		
		int charBufferIndex = 0;
		while (charBufferIndex < charLength) {
			
			char c0 = base64Chars[charBufferIndex++];
			// Read even past charLength, which stays inside the array because the stripped '=' are
			// still there; a group of one data character then fails on the '=' lookup.
			char c1 = base64Chars[charBufferIndex++];
			// Missing characters count as 'A' (value 0), and the expectedLength checks below drop
			// the bytes they would produce.
			char c2 = (charBufferIndex < charLength) ? base64Chars[charBufferIndex++] : 'A';
			char c3 = (charBufferIndex < charLength) ? base64Chars[charBufferIndex++] : 'A'; 
			
			// Checked before the lookup because the table has only 128 entries.
			if ((c0 > 127) || (c1 > 127) || (c2 > 127) || (c3 > 127)) {
				throw new IllegalArgumentException(decodeString(20, 170, 64));
			}
			
			byte b0 = base64DecodeTable[c0];
			byte b1 = base64DecodeTable[c1];
			byte b2 = base64DecodeTable[c2];
			byte b3 = base64DecodeTable[c3];
			if ((b0 < 0) || (b1 < 0) || (b2 < 0) || (b3 < 0)) {
				throw new IllegalArgumentException(decodeString(20, 170, 64));
			}
			
			byte b0_0 = (byte) ((b0 << 2) | (b1 >>> 4));
			byte b0_1 = (byte) (((b1 & 0xf) << 4) | (b2 >>> 2));
			byte b0_2 = (byte) (((b2 & 3) << 6) | b3);
			byteBuffer[byteBufferPos++] = b0_0;
			
			if (byteBufferPos < expectedLength) {
				byteBuffer[byteBufferPos++] = b0_1;
			}
			if (byteBufferPos < expectedLength) {
				byteBuffer[byteBufferPos++] = b0_2;
			}	
			
		}
		
		return byteBuffer;
	}
	
	public String Base64Encode(byte[] data){
		return new String(toBase64Chars(data, data.length));
	}
	
	/**
	 * Requests a key pair from the native helper at level NSAFERPRO_SYS_LVL1 with argument 2. If
	 * either half is null, it logs the status code at ERROR and returns null.
	 */
	public byte[][] GenerateKeypair(){

		byte[][] pKey = saferJni.N_GenerateKeypair(NSAFERPRO_SYS_LVL1, 2);
		if(pKey[0] == null || pKey[1] == null) {
			LOG(ERROR, decodeString(20, 16, 93) + saferJni.N_GetStatusCode());
			return null;
		}

		return pKey;
	}
	
	public void LOG(int nType, String szLog){

		// Prints only when nType is at or above logLevel.
		if(nType >= logLevel) {
			System.out.println(szLog);
		}
	}

	/**
	 * Splits the trimmed status on a decoded separator. In the marker-2 layout, fields 1-3 give
	 * the base64 certificate, the int and the long passed as verifyEx. In the marker-1 layout,
	 * fields 1-2 are used and verifyEx is the APK file length. Any other first field shifts them
	 * to fields 0-1, again with the APK length. Too few fields raises
	 * ArrayIndexOutOfBoundsException, and a non-numeric field raises NumberFormatException.
	 */
	public String getApVerifyData(String pStatus,
			String pAuthCert, String state) throws Exception{
		if(context == null) {
			throw new Exception();
		}

		byte[] verifyData = null;
		String split[] = pStatus.trim().split(decodeString(60, 163, 35));
		int version = 0;
		if( decodeString(53, 121, 88).equals(split[0])) {
			version = 1;
		}
		else if(decodeString(53, 163, 88).equals(split[0])) {
			version = 2;
		}
		
		String versionName = null;
		try {
			versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
			// The new exception carries no message or cause from the original.
			throw new NameNotFoundException();
		}

		if(version == 2) {
			// versionName fills pInfo, pAuthCert fills pStatus and state fills pStatusData of
			// mkVerifyData.
			verifyData = instance.mkVerifyData(context, instance.Base64Decode(split[1]), versionName, Integer.parseInt(split[2]), pAuthCert, state, Long.parseLong(split[3]));	
		}
		else if(version == 1) {
			File apk = new File(context.getApplicationInfo().sourceDir);
			long expectedAPKLength = apk.length();
			verifyData = instance.mkVerifyData(context, instance.Base64Decode(split[1]), versionName, Integer.parseInt(split[2]), pAuthCert, state, expectedAPKLength);
		}
		else {
			File apk = new File(context.getApplicationInfo().sourceDir);
			long expectedAPKLength = apk.length();
			verifyData = instance.mkVerifyData(context, instance.Base64Decode(split[0]),versionName, Integer.parseInt(split[1]), pAuthCert, state, expectedAPKLength);
		}
		
		return instance.Base64Encode(verifyData);
	}

	/**
	 * Same parsing as the three-argument form; hashAlgorithm is forwarded and becomes the native
	 * selector 1 for SHA-256 and 0 for MD5.
	 */
	public String getApVerifyData(String pStatus,
			String pAuthCert, String state, HashAlgorithm hashAlgorithm) throws Exception {
		
		if(context == null) {
			throw new Exception();
		}

		byte[] verifyData = null;
		String split[] = pStatus.trim().split(decodeString(60, 163, 35));
		int version = 0;
		if(decodeString(53, 121, 88).equals(split[0])) {
			version = 1;
		}
		else if(decodeString(53, 163, 88).equals(split[0])) {
			version = 2;
		}
		
		String versionName = null;
		try {
			versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
			throw new NameNotFoundException();
		}
		
		if(version == 2) {
			verifyData = instance.mkVerifyData(context, instance.Base64Decode(split[1]), versionName, Integer.parseInt(split[2]), pAuthCert, state, Long.parseLong(split[3]), hashAlgorithm);	
		}
		else if(version == 1) {
			File apk = new File(context.getApplicationInfo().sourceDir);
			long expectedAPKLength = apk.length();
			verifyData = instance.mkVerifyData(context, instance.Base64Decode(split[1]), versionName, Integer.parseInt(split[2]), pAuthCert, state, expectedAPKLength, hashAlgorithm);
		}
		else {
			File apk = new File(context.getApplicationInfo().sourceDir);
			long expectedAPKLength = apk.length();
			verifyData = instance.mkVerifyData(context, instance.Base64Decode(split[0]),versionName, Integer.parseInt(split[1]), pAuthCert, state, expectedAPKLength, hashAlgorithm);
		}
		
		return instance.Base64Encode(verifyData);
	}	
	/**
	 * Same layouts with one extra field shifted in. It is list element 0 (split[1] after a marker,
	 * split[0] otherwise), the later fields move up by one, and element 1 is the encoded verify
	 * data.
	 */
	public List<String> getApVerifyDataUseSessionDB(String status, String authCert, String state) throws Exception{
		if(context == null) {
			throw new Exception();
		}

		List<String> returnList = new ArrayList<String>();

		byte[] verifyData = null;
		String split[] = status.trim().split(decodeString(60, 163, 35));
		int version = 0;
		if( decodeString(53, 121, 88).equals(split[0])) {
			version = 1;
		}
		else if(decodeString(53, 163, 88).equals(split[0])) {
			version = 2;
		}
		
		String versionName = null;
		try {
			versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
			throw new NameNotFoundException();
		}
		
		if(version == 2) {
			returnList.add(split[1]);
			verifyData = instance.mkVerifyData(context, instance.Base64Decode(split[2]), versionName, Integer.parseInt(split[3]), authCert, state, Long.parseLong(split[4]));	
		}
		else if(version == 1) {
			returnList.add(split[1]);
			File apk = new File(context.getApplicationInfo().sourceDir);
			long expectedAPKLength = apk.length();
			verifyData = instance.mkVerifyData(context, instance.Base64Decode(split[2]), versionName, Integer.parseInt(split[3]), authCert, state, expectedAPKLength);
		}
		else {
			returnList.add(split[0]);
			File apk = new File(context.getApplicationInfo().sourceDir);
			long expectedAPKLength = apk.length();
			verifyData = instance.mkVerifyData(context, instance.Base64Decode(split[1]), versionName, Integer.parseInt(split[2]), authCert, state, expectedAPKLength);
		}
		
		returnList.add(instance.Base64Encode(verifyData));
		return returnList;
	}

	/**
	 * Session variant with the hash selector; the field layout and list order match the overload
	 * above.
	 */
	public List<String> getApVerifyDataUseSessionDB(String status, String authCert, String state, HashAlgorithm hashAlgorithm) throws Exception {
		if(context == null) {
			throw new Exception();
		}

		List<String> returnList = new ArrayList<String>();

		byte[] verifyData = null;
		String split[] = status.trim().split(decodeString(60, 163, 35));
		int version = 0;
		if(decodeString(53, 121, 88).equals(split[0])) {
			version = 1;
		}
		else if(decodeString(53, 163, 88).equals(split[0])) {
			version = 2;
		}
		
		String versionName = null;
		try {
			versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
			throw new NameNotFoundException();
		}
		
		if(version == 2) {
			returnList.add(split[1]);
			verifyData = instance.mkVerifyData(context, instance.Base64Decode(split[2]), versionName, Integer.parseInt(split[3]), authCert, state, Long.parseLong(split[4]), hashAlgorithm);	
		}
		else if(version == 1) {
			returnList.add(split[1]);
			File apk = new File(context.getApplicationInfo().sourceDir);
			long expectedAPKLength = apk.length();
			verifyData = instance.mkVerifyData(context, instance.Base64Decode(split[2]), versionName, Integer.parseInt(split[3]), authCert, state, expectedAPKLength, hashAlgorithm);
		}
		else {
			returnList.add(split[0]);
			File apk = new File(context.getApplicationInfo().sourceDir);
			long expectedAPKLength = apk.length();
			verifyData = instance.mkVerifyData(context, instance.Base64Decode(split[1]), versionName, Integer.parseInt(split[2]), authCert, state, expectedAPKLength, hashAlgorithm);
		}
		
		returnList.add(instance.Base64Encode(verifyData));
		return returnList;
	}
	
	/**
	 * Reflects whatever native call the helper made last.
	 */
	public int getStatusCode(){
		return saferJni.N_GetStatusCode();
	}

	/**
	 * Sends no APK digest; strings become bytes in the platform default charset.
	 */
	public byte[] mkVerifyData( Context context, byte[] pCert, String pInfo, int nInfoLen, String pStatus) {
		
		return CreateVerifyData(context, NSAFERPRO_SYS_LVL1, pCert, pInfo.getBytes(), nInfoLen, pStatus.getBytes());		
	}
	
	/**
	 * The APK hex digest is sent as the signed-data argument, so it costs a full read of the APK
	 * on every call.
	 */
	public byte[] mkVerifyData( Context context, byte[] pCert, String pInfo, int nInfoLen, String pStatus, String pStatusData) throws NameNotFoundException, IOException, NoSuchAlgorithmException {
		
		String publicSourceDirDigest; 
		try {
			publicSourceDirDigest = computeApkDigest(context);
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
		
		return CreateVerifyData(context, NSAFERPRO_SYS_LVL1, pCert, pInfo.getBytes(), nInfoLen, pStatus.getBytes(), pStatusData.getBytes(), publicSourceDirDigest.getBytes());
	}
	
	
	/**
	 * verifyEx is forwarded unchanged as the native long, whether the caller parsed it from the
	 * status or took the APK length.
	 */
	public byte[] mkVerifyData( Context context, byte[] pCert, String pInfo, int nInfoLen, String pStatus, String pStatusData, long verifyEx) throws NameNotFoundException, IOException, NoSuchAlgorithmException {
		
		String publicSourceDirDigest; 
		try {
			publicSourceDirDigest = computeApkDigest(context);
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
		
		return CreateVerifyData(context, NSAFERPRO_SYS_LVL1, pCert, pInfo.getBytes(), nInfoLen, pStatus.getBytes(), pStatusData.getBytes(), publicSourceDirDigest.getBytes(), verifyEx);
	}
	public byte[] mkVerifyData( Context context, byte[] pCert, String pInfo, int nInfoLen, String pStatus, String pStatusData, long verifyEx, HashAlgorithm hashAlgorithm) throws NameNotFoundException, IOException, NoSuchAlgorithmException {
		
		String publicSourceDirDigest; 
		try {
			publicSourceDirDigest = computeApkDigest(context);
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
		
		// Any value other than HASH_SHA256, including null, maps to 0.
		return CreateVerifyData(context, NSAFERPRO_SYS_LVL1, pCert, pInfo.getBytes(), nInfoLen, pStatus.getBytes(), pStatusData.getBytes(), publicSourceDirDigest.getBytes(), verifyEx, ((hashAlgorithm == HashAlgorithm.HASH_SHA256) ? 1 : 0));
	}
	
	public byte[] mkVerifyData(Context context, byte[] pSN, byte[] pCert, String pInfo, int nInfoLen, String pStatus){
		
		return CreateVerifyData(context, NSAFERPRO_SYS_LVL1,pSN, pCert, pInfo.getBytes(), nInfoLen, pStatus.getBytes());
		
	}
	
	/**
	 * Level passed as nType to every native call in this class; as a compile-time constant it can
	 * be declared after its uses.
	 */
	private static final int NSAFERPRO_SYS_LVL1 = 5;

	/** The digest used for the signed data of verify data. */
	public enum HashAlgorithm { HASH_MD5, HASH_SHA256 }
} /* class AppProtect */
