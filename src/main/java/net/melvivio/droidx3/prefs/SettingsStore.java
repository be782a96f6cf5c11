/*
 * Wraps one private SharedPreferences file whose name and keys are decoded from a byte table as
 * each instance is built. The constructor opens the file and, when the stored value is absent or
 * equals the default, stages reset entries: a zero counter, the default value and four false
 * flags. setValue writes one typed entry and commits it at once, and getFlag reads one of two
 * boolean flags. getStoredValue and setValue call ensurePrefs first, while getFlag relies on the
 * constructor having opened the file.
 */
package net.melvivio.droidx3.prefs;

import android.content.Context;
import android.content.SharedPreferences;

public class SettingsStore {

    private Context         appContext = null;
    private SharedPreferences prefs = null;
    /**
     * Pending edit batch shared across methods; commitEditor writes it and sets it back to null.
     */
    private SharedPreferences.Editor editor = null;

        private static final byte[] encodedStrings = {
                (byte) 0x0035,
                (byte) -0x0011,
                (byte) -0x002E,
                (byte) 0x002F,
                (byte) -0x0002,
                (byte) 0x0001,
                (byte) 0x0008,
                (byte) -0x0006,
                (byte) 0x0006,
                (byte) 0x0000,
                (byte) 0x0002,
                (byte) 0x0002,
                (byte) 0x0005,
                (byte) -0x0017,
                (byte) 0x0019,
                (byte) -0x0007,
                (byte) -0x000A,
                (byte) 0x0006,
                (byte) -0x0003,
                (byte) -0x0006,
                (byte) 0x0008,
                (byte) 0x0005,
                (byte) -0x0004,
                (byte) -0x0004,
                (byte) 0x0000,
                (byte) 0x0002,
                (byte) 0x0002,
                (byte) 0x0005,
                (byte) -0x0017,
                (byte) 0x0019,
                (byte) -0x0007,
                (byte) -0x000A,
                (byte) 0x0006,
                (byte) -0x0003,
                (byte) -0x0006,
                (byte) 0x0008,
                (byte) 0x0005,
                (byte) -0x0010,
                (byte) -0x0004,
                (byte) 0x0000,
                (byte) 0x0002,
                (byte) 0x0002,
                (byte) 0x0005,
                (byte) -0x0017,
                (byte) 0x0019,
                (byte) -0x0018,
                (byte) 0x0010,
                (byte) -0x000E,
                (byte) -0x0002,
                (byte) 0x0009,
                (byte) -0x0007,
                (byte) 0x0000,
                (byte) -0x0002,
                (byte) -0x0002,
                (byte) 0x0004,
                (byte) -0x0015,
                (byte) 0x0008,
                (byte) -0x0009,
                (byte) 0x0000,
                (byte) 0x0002,
                (byte) 0x0002,
                (byte) 0x0005,
                (byte) -0x0017,
                (byte) 0x0019,
                (byte) -0x0005,
                (byte) -0x000D,
                (byte) -0x0007,
                (byte) 0x0006,
                (byte) -0x0007,
                (byte) -0x0006,
                (byte) -0x0007,
                (byte) 0x000F,
                (byte) 0x0001,
                (byte) -0x000E,
                (byte) 0x000E,
                (byte) -0x0007,
                (byte) -0x000A,
                (byte) 0x0006,
                (byte) -0x0003,
                (byte) -0x0006,
                (byte) 0x0008,
                (byte) 0x0005,
                (byte) -0x0004,
                (byte) -0x0004,
                (byte) 0x000F,
                (byte) 0x0001,
                (byte) -0x000E,
                (byte) 0x000E,
                (byte) -0x0007,
                (byte) -0x000A,
                (byte) 0x0006,
                (byte) -0x0003,
                (byte) -0x0006,
                (byte) 0x0008,
                (byte) 0x0005,
                (byte) -0x0010,
                (byte) -0x0004,
                (byte) -0x0015,
                (byte) 0x0007,
                (byte) 0x0000,
                (byte) 0x0002,
                (byte) 0x0002,
                (byte) 0x0005,
                (byte) -0x0017,
                (byte) -0x000E,
                (byte) -0x0001,
                (byte) 0x0002,
                (byte) 0x0006,
                (byte) 0x0003,
                (byte) -0x000E
        };
 /**
  * This seed feeds setValue's second type name only through the mask 0x01e0.
  */
 private static int decodeSeed = 0x57 ;
 /**
  * Instance field initializers run before the constructor body, so every name and key is already
  * decoded when initialize reads them. The static table is ready by then because class
  * initialization finishes before any instance exists.
  */
 private String        prefsName = decodeString(encodedStrings[6], encodedStrings[6] | 0x0054, encodedStrings[9]);
 private String        defaultValue = decodeString(encodedStrings[49], encodedStrings[3], encodedStrings[3] & 0x00f0);
 private String        counterKey = decodeString(encodedStrings[54], encodedStrings[0], 0x002C);
 private String        valueKey = decodeString(encodedStrings[10], encodedStrings[10] | 0x0020, 0x002C);
 private String        flagKeyOne = decodeString(encodedStrings[9], encodedStrings[54], encodedStrings[54] | 0x0028);
 private String        flagKeyZero = decodeString(encodedStrings[9], encodedStrings[9] | 0x0013, 0x002C);
 private String        flagKeyTwo = decodeString(encodedStrings[10], encodedStrings[10] | 0x0040, encodedStrings[3]);
 private String        flagKeyThree = decodeString(encodedStrings[10], encodedStrings[10] | 0x004D, encodedStrings[3]);

    // Decodes an entry of the encoded string table.
    private static String decodeString( int lengthOffset, int indexBase, int valueBase ) {
        // lengthOffset 0 gives 16 bytes. The first byte is valueBase + 68, and each later byte
        // subtracts the next table entry plus 1.
        int index = indexBase + 4;
        int value = valueBase + 68;
        int length = 16 - lengthOffset;
        byte[] chars = new byte[ length ];
        int pos = 0;
        while ( true ) {
            // The index is advanced before the read, so the first delta comes from
            // encodedStrings[indexBase + 5].
            index++;
            int next = pos + 1;
            chars[ pos ] = ( byte ) value;
            if ( next == length ) {
                return new String( chars, 0 ).intern( );
            }
            value = -encodedStrings[ index ] + value - 1;
            pos = next;
        }
    }
    
    /**
     * The context is kept for the lazy getSharedPreferences call. Because initialize runs here,
     * constructing an instance already opens the file.
     */
    public SettingsStore( Context context ) {
        this.appContext = context;
        initialize();
    }

    private void initialize() {
        ensurePrefs( );
        String prefsValue = getStoredValue( );
        // getStoredValue falls back to defaultValue when the key is missing, so a fresh file takes
        // this branch as well as one that holds the default explicitly.
        if (defaultValue.equals(prefsValue)) {        	
	        // These puts are staged on the editor field; commitEditor is the step that writes a
	        // held editor.
	        editor = prefs.edit( );
	        editor.putInt( counterKey, 0 );
	        editor.putString( valueKey, defaultValue );
	        editor.putBoolean( flagKeyOne, false );
	        editor.putBoolean( flagKeyZero, false );
	        editor.putBoolean( flagKeyTwo, false );
	        editor.putBoolean( flagKeyThree, false );
        }
    }

    private void ensurePrefs( ) {
        if ( prefs == null ) {
            // MODE_PRIVATE limits the file to this app. The result is kept in prefs, so later
            // calls skip the lookup.
            prefs = this.appContext.getSharedPreferences( prefsName, Context.MODE_PRIVATE );
        }
    }

    private void commitEditor( ) {
        if ( editor != null ) {
            // commit writes synchronously, and its boolean result is not checked. Clearing editor
            // afterwards makes the next setValue start a new batch.
            editor.commit( );
            editor = null;
        }
    }
 
    public String getStoredValue( ) {
        ensurePrefs( );
        return prefs.getString( valueKey, defaultValue );
    }
    
    public void setValue( String type, String key, String value ) {
        ensurePrefs( );
        // Any editor still held, including one staged by initialize, is dropped without a commit
        // before a new one is opened.
        if ( editor != null ) {
            editor = null;
        }
        editor = prefs.edit( );
        // type is matched against three decoded type names. A null type throws
        // NullPointerException, and an unmatched type puts nothing but still commits an empty
        // edit.
        if ( type.equals( decodeString(-encodedStrings[16], encodedStrings[105], encodedStrings[3]))) {
            editor.putString( key, value );
        }
        else if ( type.equals( decodeString(-encodedStrings[65], decodeSeed & 0x01e0, 0x25)))
        {
            // Integer.parseInt throws NumberFormatException for non-numeric text. That exception
            // skips commitEditor, leaves the new editor held and reaches the caller.
            editor.putInt( key, Integer.parseInt( value ) );
        }
        else if ( type.equals( decodeString(encodedStrings[49], 99, 0x001E)))
        {
            // Boolean.parseBoolean yields true only for the text true in any letter case; any
            // other text, or null, stores false.
            editor.putBoolean( key, Boolean.parseBoolean( value ) );
        }
        commitEditor( );
    }
    
    public boolean getFlag( int flagType ) {
        // Only flagType 1 selects flagKeyOne; every other value, including 2 or 3, reads
        // flagKeyZero.
        String flagKey = ( (flagType == 1) ? flagKeyOne : flagKeyZero );
        // prefs is read without ensurePrefs, relying on the constructor having opened it; a
        // missing key reads as false.
        return prefs.getBoolean( flagKey, false );
    }
}
