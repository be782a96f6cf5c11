/*
 * Java binding for the native library libNSaferJNI: it loads that library once per process and
 * declares native methods whose bodies live in it, named for Base64, encrypt/decrypt, sign/verify,
 * seeded generation and key derivation. The static loadMarker is shared by the static loader and
 * both constructors, so whichever path loads first makes the others skip loading. The library must
 * be loaded before any native method is called. Load failures of type Exception are printed to
 * standard error, not thrown.
 */
package com.melvivio;

import android.content.Context;

public class NSaferJNI
{
	/**
	 * Set only after a load call returns without throwing; every load path checks it, so a later
	 * path skips loading.
	 */
	private static Object loadMarker = null;
	
	/**
	 * Mode codes for the int parameters of the native calls; only the native side interprets them.
	 */
	public static final int NSO_CTX_SEED_MAC     = 6;
	public static final int NSO_CTX_SEED_PAD_MAC = 7;
	
	public static final int NS_SEED_ECB         = 1;
	public static final int NS_SEED_CBC         = 2;
	public static final int NS_SEED_CBC_PAD     = 3;
	public static final int NS_SEED_OFB         = 4;
	public static final int NS_SEED_CFB         = 5;
	
	public static final int NS_ECPT_COMPRESS    = 2;
	public static final int NS_ECPT_HYBRID      = 6;
	public static final int NS_ECPT_UNCOMPRESS  = 4;
	
	public static final int NS_WTLS_EC_1        = 1;
	public static final int NS_WTLS_EC_3        = 3;
	public static final int NS_WTLS_EC_4        = 4;
	public static final int NS_WTLS_EC_5        = 5;
	
	/**
	 * Loads by file path under the app's data directory, e.g. dataDir /data/data/pkg gives
	 * /data/data/pkg/lib/libNSaferJNI.so; synchronized so two callers of this method cannot load
	 * at once.
	 */
	public static synchronized void loadLibrary(Context context)
	{
		try
		{
			if( loadMarker == null )
			{
				System.load(context.getApplicationInfo().dataDir + "/lib/" + "libNSaferJNI.so");

				loadMarker = new Object();
			}
		}
		catch(Exception e)
		{
			System.err.println("error while loading library");
			System.err.println("\t:" + e.toString());
		}
	}
	
	/**
	 * Loads by library name through the system library path instead of a fixed file; does nothing
	 * if a load already succeeded.
	 */
	public NSaferJNI()
	{
		try
		{
			if( loadMarker == null )
			{
				System.loadLibrary("NSaferJNI");
				
				loadMarker = new Object();
			}
		}
		catch(Exception e)
		{
			System.err.println("error while loading library");
			System.err.println("\t:" + e.toString());
		}
	}
	/**
	 * Same file-path load as loadLibrary(Context), but this constructor is not synchronized.
	 */
	public NSaferJNI(Context context)
	{
		try
		{
			if( loadMarker == null )
			{
				System.load(context.getApplicationInfo().dataDir + "/lib/" + "libNSaferJNI.so");

				loadMarker = new Object();
			}
		}
		catch(Exception e)
		{
			System.err.println("error while loading library");
			System.err.println("\t:" + e.toString());
		}
	}
	
	/**
	 * Calling any native method before the library is loaded throws UnsatisfiedLinkError.
	 */
	public native int N_Init(byte[] TamperCheckVal);
	
	public native void N_HexDump(byte[] pbData, String szTitle);
	public native void N_FHexDump(byte[] pData, String pFileName, String pTitle);
	
	public native int N_GetStatusCode();
	
	public native String N_Base64Encode(byte[] pData);
	public native byte[] N_Base64Decode(String szEnc);
	
	public native byte[] N_Encrypt(int mode, byte[] pData, byte[] pKey);
	public native byte[] N_Decrypt(int mode, byte[] pEnc, byte[] pKey);
	
	public native byte[] N_Sign(int mode, byte[] pData, byte[] pPriKey);
	public native int N_Verify(int mode, byte[] pData, byte[] pSign, byte[] pPubKey);
	
	public native byte[] N_GenRandFromSeed(byte[] pSeed,int size);
	public native byte[] N_GenPadString(byte[] pSeed,int startPos,int padLen);
	public native byte[] N_GenKeyGapString(byte[] pSeed,int size,int startPos);
	public native byte[] N_GenPermutation(byte[] pSeed,int size);
	
	public native byte[] N_DeriveKey(int Algo, int idx, byte[] Iv, byte[] PassKey);
	public native byte[][] N_GenerateKeypair(int szBit, int szStartOffset);
}
