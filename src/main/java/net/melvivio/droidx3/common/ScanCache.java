/*
 * Holds process-wide scan settings and three result maps in static fields, so every caller shares
 * one state. Results are keyed by target path: mode 1 uses the package map, mode 2 the path map,
 * and modes 3 and 4 share the mixed map. The maps start null until clearCache or getCacheFor
 * creates them, and addResult drops results for a mode whose map does not exist yet. Update errors
 * are latched: recordUpdateError keeps the first one until resetUpdateError clears the latch.
 */
package net.melvivio.droidx3.common;

import java.util.HashMap;

import net.melvivio.droidx3.engine.ScanResult;

public class ScanCache {

	private static final String TAG = ScanCache.class.getSimpleName( );
	
	/**
	 * The default of 2 selects the path map when passed to clearCache, addResult or getCacheFor.
	 */
	private static int cacheMode = 2;

	private static boolean                          logView = false;
	private static boolean                          puaSearch = false;
	private static boolean                          introView = false;
	private static int                              updateMaxTime = 5000;
	private static boolean                          defaultRemoveDialog = true; 
	private static int                              batchSize = 1;
	private static boolean                          finished = false;
	/**
	 * Created lazily by clearCache(1) or getCacheFor(1); while it is null, addResult stores
	 * nothing for mode 1.
	 */
	private static HashMap< String, ScanResult >    packageCache = null;
	private static HashMap< String, ScanResult >    pathCache = null;
	/**
	 * Shared by modes 3 and 4, so both modes read and write the same entries.
	 */
	private static HashMap< String, ScanResult >    mixedCache = null;
	/**
	 * Latch for recordUpdateError: once true, later errors are ignored until resetUpdateError sets
	 * it back to false.
	 */
	private static boolean updateErrorLocked = false;
	private static int updateError = 0;
    
    private static final byte[] encodedStrings = {
            (byte) 0x003B,
            (byte) 0x0024,
            (byte) 0x000E,
            (byte) -0x0004,
            (byte) -0x000E,
            (byte) -0x0004,
            (byte) -0x0014,
            (byte) 0x001E,
            (byte) -0x001D,
            (byte) -0x0014,
            (byte) -0x0014,
            (byte) 0x000D,
            (byte) -0x001A,
            (byte) 0x0004,
            (byte) 0x000C,
            (byte) -0x001A,
            (byte) -0x000B,
            (byte) -0x0011,
            (byte) 0x0001,
            (byte) -0x000F,
            (byte) -0x0007,
            (byte) 0x003C,
            (byte) -0x002E,
            (byte) -0x003C,
            (byte) 0x000C,
            (byte) -0x000B,
            (byte) -0x0014,
            (byte) -0x000D,
            (byte) 0x0002,
            (byte) -0x000F,
            (byte) -0x0008,
            (byte) 0x002B,
            (byte) 0x0011,
            (byte) -0x0007,
            (byte) -0x000A,
            (byte) -0x000C,
            (byte) -0x0005,
            (byte) -0x000D,
            (byte) -0x0007,
            (byte) -0x000A,
            (byte) -0x0004,
            (byte) -0x000B,
            (byte) -0x000C
    };
 /**
  * Static initializers run in textual order, so this must stay after encodedStrings. Placed
  * earlier, it would read a null array and class loading would fail with
  * ExceptionInInitializerError. The arguments are themselves read from the table, so editing an
  * entry can change both the call and the bytes it decodes.
  */
 private static String patternVersion = decodeString(encodedStrings[18]-1, encodedStrings[18], 28).intern();

    // Decodes an entry of the encoded string table.
    private static String decodeString( int valueStep, int lengthStep, int indexBase ) {
        // lengthStep 0 gives 30 bytes and lengthStep 1 gives 11. The first byte is value, and each
        // later byte subtracts the next table entry plus 9, reading entries from indexBase + 5
        // onward.
        int length = 30 - lengthStep * 19;
        int index = indexBase + 4;
        int value = valueStep * 55 + 50;
        byte[] chars = new byte[ length ];
        int pos = 0;
        while ( true ) {
            int next = pos + 1;
            chars[ pos ] = ( byte ) value;
            if ( next == length ) {
                return new String( chars, 0 );
            }
            index++;
            value = -encodedStrings[ index ] + value - 9;
            pos = next;
        }
    }
    
    
    /**
     * Defaults to 5000 until setUpdateMaxTime replaces it; no range check is applied on either
     * side.
     */
    public static int getUpdateMaxTime( ) { return updateMaxTime; }
    
    
    
    public static boolean isDefaultRemoveDialog( ) { return defaultRemoveDialog; }
    
    
    
    /**
     * Re-arms recordUpdateError, so the next call records a new error.
     */
    public static void resetUpdateError( ) {
        updateErrorLocked = false;
        updateError = 0;
    }
    
    
    
    public static boolean isFinished( ) { return finished; }
    
    
    
    public static int getCacheMode( ) { return cacheMode; }



    /**
     * No range check is done here. A stored value outside 1 to 4, when passed on to clearCache or
     * addResult, makes them do nothing.
     */
    public static void setCacheMode( int mode ) { cacheMode = mode; }



    public static void setPatternVersion( String value ) { patternVersion = value; }



    public static String getPatternVersion( ) { return patternVersion; }



    /**
     * Creates the cache if needed, then empties it. An unknown mode touches nothing and still
     * returns true. The result is false only when an exception is caught, and the log appears only
     * while the log view is on.
     */
    public static boolean clearCache( int cacheMode ) {
        
        boolean result = true;
        
        try {
            // Modes 3 and 4 fall through to the same case, so clearing either one empties results
            // added under both.
            switch ( cacheMode ) {
            case 1:
                if ( packageCache == null ) {
                    packageCache = new HashMap< String, ScanResult >( );
                }
                packageCache.clear( );
                break;
                
            case 2:
                if ( pathCache == null ) {
                    pathCache = new HashMap< String, ScanResult >( );
                }
                pathCache.clear( );
                break;
                
            case 3:
            case 4:
                if ( mixedCache == null ) {
                    mixedCache = new HashMap< String, ScanResult >( );
                }
                mixedCache.clear( );
                break;
                
            default:
                break;
            }
        }
        catch ( Exception e ) {
            // The decoded prefix is joined with the exception's message; a null message appears as
            // the text null.
            DXLog.logError( TAG, decodeString( encodedStrings[18], encodedStrings[18] - 1, -encodedStrings[18] ).intern( ) + e.getMessage( ) );
            result = false;
        }
        
        return result;
    }



    /**
     * Entries are stored under the target path, and the first result for a path wins: later ones
     * are dropped. Unknown modes store nothing.
     */
    public static void addResult( ScanResult scanResult, int cacheMode ) {
        // containsKey before put keeps the earlier result for a path, where a plain put would
        // overwrite it.
        switch ( cacheMode ) {
        case 1:
            if ( packageCache != null && packageCache.containsKey( scanResult.getTargetPath( ) ) == false ) {
                packageCache.put( scanResult.getTargetPath( ), scanResult );
            }
            break;
            
        case 2:
            if ( pathCache != null && pathCache.containsKey( scanResult.getTargetPath( ) ) == false ) {
                pathCache.put( scanResult.getTargetPath( ), scanResult );
            }
            break;
            
        case 3:
            if ( mixedCache != null && mixedCache.containsKey( scanResult.getTargetPath( ) ) == false ) {
                mixedCache.put( scanResult.getTargetPath( ), scanResult );
            }
            break;
            
        // Cases 3 and 4 write the same map, so a path added under mode 3 blocks a later add under
        // mode 4, and the reverse.
        case 4:
            if ( mixedCache != null && mixedCache.containsKey( scanResult.getTargetPath( ) ) == false ) {
                mixedCache.put( scanResult.getTargetPath( ), scanResult );
            }
            break;
        }
    }
    
    
    
    public static void setUpdateMaxTime( int value ) { updateMaxTime = value; }
    
    
    
    public static void setPUASearch( boolean value ) { puaSearch = value; }



    /**
     * Only the first call after a reset records its error; later calls are ignored until
     * resetUpdateError.
     */
    public static void recordUpdateError( int error ) {
        if ( updateErrorLocked == false ) {
            updateError = error;
            updateErrorLocked = true;
        }
    }
    
    
    
    public static void setIntroView( boolean value ) { introView = value; }



    /**
     * Unlike clearCache and addResult, this resolves any mode other than 1 or 2, including 0 or
     * negative values, to the mixed map and creates it if needed. The field itself is returned, so
     * a caller's changes to it are seen by addResult and clearCache.
     */
    public static HashMap< String, ScanResult > getCacheFor( int cacheMode ) {
        
        HashMap< String, ScanResult > cacheRef = null;
        if ( cacheMode == 1 )
        {
            if ( packageCache == null ) {
                packageCache = new HashMap< String, ScanResult >( );
            }
            cacheRef = packageCache;
        }
        else if ( cacheMode == 2 )
        {
            if ( pathCache == null ) {
                pathCache = new HashMap< String, ScanResult >( );
            }
            cacheRef = pathCache;
        }
        else
        {
            if ( mixedCache == null ) {
                mixedCache = new HashMap< String, ScanResult >( );
            }
            cacheRef = mixedCache;
        }
        
        return cacheRef;
    }
    
    

	/**
	 * Every DXLog method checks this before writing, so false turns off all DXLog output.
	 */
	public static boolean isLogView( ) { 
    	return logView; 
    }
    
    
    
    public static void setLogView( boolean active ) { 
    	logView = active;
    }



    public static void setDefaultRemoveDialog( boolean enabled ) { defaultRemoveDialog = enabled; }



    public static boolean isPUASearch( ) { return puaSearch; }



    public static boolean isIntroView( ) { return introView; }



    /**
     * Returns 0 before any error is recorded or after a reset; otherwise it returns the first
     * error recorded since then.
     */
    public static int getUpdateError( ) { return updateError; }



    public static int getBatchSize( ) { return batchSize; }
}
