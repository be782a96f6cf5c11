/*
 * Wraps android.util.Log's four levels, tagging each message with the class's simple name. Each
 * message is built from a decoded prefix, the caller's function name, a second decoded string and
 * the message. ScanCache.isLogView is checked first, so the decoding and concatenation happen only
 * while logging is on.
 */
package net.melvivio.droidx3.common;

import android.util.Log;

/**
 * Every method writes only while ScanCache's log view is on. At all other times the calls do
 * nothing.
 */
public class DXLog {
	  
	private static final String TAG = DXLog.class.getSimpleName( );

    private static final byte[] encodedStrings = {
            (byte) 0x003B,
            (byte) 0x0024,
            (byte) 0x000E,
            (byte) -0x0004,
            (byte) 0x003D,
            (byte) -0x003D,
            (byte) -0x003B
    };
 /**
  * decodeSeed & 3 supplies all three arguments of the second decoded piece, so changing this seed
  * changes which table bytes are read.
  */
 private static int decodeSeed = 0x1D ;
    
    // Decodes an entry of the encoded string table.
    private static String decodeString( int valueStep, int indexStep, int lengthOffset ) {
        // Produces length bytes. The first byte is value itself, and each later byte adds the next
        // table entry, so length - 1 deltas are read starting at index.
        int length = 3 - lengthOffset;
        int index = 6 - indexStep * 2;
        int value = 91 - valueStep * 59;
        byte[] chars = new byte[ length ];
        int last = length - 1;
        int pos = 0;
        int tableIndex = index;
        while ( true ) {
            chars[ pos ] = ( byte ) value;
            if ( pos == last ) {
                // The cast to byte keeps the low 8 bits, and String(byte[], 0) maps each byte to
                // the char with those bits.
                return new String( chars, 0 );
            }
            byte delta = encodedStrings[ tableIndex ];
            pos++;
            tableIndex++;
            value += delta;
        }
    }

    public static void logError( String funName, String msg ) {
  
        if ( ScanCache.isLogView() ) 
		  Log.e( TAG, decodeString(0, 0, 1).intern() + funName + decodeString(decodeSeed & 3, decodeSeed & 3, (decodeSeed & 3) - 1).intern() + msg );
        
    }
 
    public static void logWarning( String funName, String msg ) {
       
        if ( ScanCache.isLogView() )
		  Log.w( TAG, decodeString(0, 0, 1).intern() + funName + decodeString(decodeSeed & 3, decodeSeed & 3, (decodeSeed & 3) - 1).intern() + msg );
       
    }
  
    public static void logInfo( String funName, String msg ) {
   
        if ( ScanCache.isLogView() )
		  Log.i( TAG, decodeString(0, 0, 1).intern() + funName + decodeString(decodeSeed & 3, decodeSeed & 3, (decodeSeed & 3) - 1).intern() + msg );
       
    }
 
    public static void logDebug( String funName, String msg ) {
   
        if ( ScanCache.isLogView() )
		  Log.d( TAG, decodeString(0, 0, 1).intern() + funName + decodeString(decodeSeed & 3, decodeSeed & 3, (decodeSeed & 3) - 1).intern() + msg );
    }

}
