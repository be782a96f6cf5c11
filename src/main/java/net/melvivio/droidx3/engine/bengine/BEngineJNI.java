/*
 * Static bridge to a native scan engine: the class initializer loads the native library, after
 * which the native methods build package and folder lists, count and scan objects, report status,
 * update the engine and check for root. Each native call returns a String, so callers parse
 * numbers and separators out of it.
 */
package net.melvivio.droidx3.engine.bengine;

public class BEngineJNI
{
    private static final byte[] key = {0x2c, (byte) 0x86, 0x3b, 0x69, 0x16, (byte) 0xfc, (byte) 0xec, (byte) 0xf5, (byte) 0xf8, (byte) 0xea};

    static
    {
        // Loading in the static initializer makes the library available before any native method
        // can be called.
        System.loadLibrary(decode(0, 0, 0).intern());
    }

    public static native String GetEngineStatus(int taskState);
    public static native String GetVersion(int param);
    public static native String PackageBuild(int mode, String record);
    public static native String ScanPackage(String path, int mode);
    public static native String ScanObjectsThread(int mode, int num);
    public static native String CountObjects(int mode);
    public static native String UpdateEngine(Object engine, String engineKey, String engineName, int num, int mode);
    public static native String RootingCheck(int mode);
    public static native String SetFolderList(String folders);

    /**
     * Builds 7 - 2c bytes: the first is b*2 + 66, and each following byte adds key[i] + 13, with i
     * starting at 4 - 3a and wrapping within a byte. The bytes become chars whose high byte is 0.
     */
    private static String decode(int a, int b, int c)
    {
        byte[] buf = new byte[7 - c * 2];
        byte xor = (byte) (b * 2 + 66);
        for (int i = 4 - a * 3, j = 0; ; i++, j++)
        {
            buf[j] = xor;
            if (j == buf.length - 1)
            {
                return new String(buf, 0);
            }
            xor = (byte) (xor + key[i] + 13);
        }
    }
}
