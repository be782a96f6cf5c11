/*
 * Runs one engine operation off the main thread, chosen by a mode string, and reports it to every
 * listener in BEngine.listeners. runScan updates the engine (mode 10), scans each running process
 * by package (mode 1), or hands a folder or package list to the native engine. In that last case
 * it polls the engine's status every 100 ms while the text starts with a comma, then parses the
 * final text into ScanResults. publishResults delivers the outcome on the main thread and resets
 * BEngine.canScan and taskState; onCancelled resets them too.
 */
package net.melvivio.droidx3.engine.bengine;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.List;

import net.melvivio.droidx3.common.DXLog;
import net.melvivio.droidx3.engine.ScanListener;
import net.melvivio.droidx3.engine.ScanResult;

public class ScanTask extends AsyncTask
{
    private static final short[] encoded = {4, 15, -23, -121, 2288, -7983, 7871, 7923, 7844, 7900, 7878, 7916, 7947, 7847,
            7882, 7897, 7962, 7910, 7883, 7895, 7906, 7889, 7981, 7871, 7923, 7894, 7856, 7902, 7892, 7906, 7926, 7868,
            7890, 7893, 7908, 7884, 7864, 7976, 7843, 7878, 7888, 7894, 7899, 7980, 7824, 7892, 7975, 7845, 7877, 7896,
            7887, 7980, 7849, 7873, 7890, 7898, 7906, 7881, 7899, 7884, 7939, 7860, 7888, 7910, 7899, 7880, 7902, 7894,
            7906, 7901, 7883, 7967, 7910, 7883, 7895, 7906, 7889, 7955, 7908, 7964, 7868, 7896, 7899, 7910, 7832, 7947,
            7949, 7902, 7881, 7899, 7884, 7975, 7828, 7878, 7916, 7899, 7879, 7898, 7912, 7966, 7828, 7888, 7907, 7964,
            7888, 7894, 7893, 7911, 7864, 7882, 7912, 7899, 7880, 7912, 7898, 7906, 7958, 7868, 7926, 7875, 7891, 7982,
            7820, 7889, 7899, 7896, 7981, 7824, 7892, 7902, 7886, 7908, 7905, 7886, 7900, 7880, 7918, 7966, 7813, 7909,
            7896, 7887, 7980, 7828, 7888, 7904, 7895, 7892, 7906, 7923, 7829, 7891, 7903, 7896, 7916, 7885, 7959, 7847,
            7882, 7897, 7962, 7851, 7900, 7903, 7902, 7909, 7916, 7856, 7904, 7895, 7892, 7906, 7966, 7832, 7895, 7880,
            7908, 7891, 7898, 7975, 7814, 7896, 7902, 7896, 7897, 7908, 7898, 7964, 7894, 7856, 7904, 7895, 7892, 7906,
            7926, 7868, 7890, 7893, 7908, 7884, 7845, 7912, 7895, 7889, 7907, 7891, 7899, 7937, 7901, 7896, 7908, 7888
    };
    /**
     * Mixed into most decode arguments, so changing it changes which strings are built.
     */
    private static int base = 5;

    /*-----------------------
    변수 선언
    -----------------------*/
    private Context context;
    final BEngine engine;
    /**
     * Number of items the current run expects, taken from the process list size or the native
     * count; it is the second argument of every onItem call.
     */
    private int total = 0;
    /**
     * Stays 0 in this class, so buildPackageList skips every app flagged as a system app.
     */
    private int includeSystem = 0; // 시스템 앱 스캔 여부
    /**
     * Stays -1 until runScan stores the requested mode. It keeps the original value even when
     * runScan later changes its local copy, so publishResults can still tell mode 10 apart.
     */
    private int mode = -1;
    /**
     * Holds the engine-update value for mode 10, which publishResults reports through onProgress.
     */
    private int stored = -1;

    /*-----------------------
     생성자
    -----------------------*/
    public ScanTask(BEngine engine)
    {
        this.engine = engine;
    }

    /*-----------------------
     오버라이딩 메소드
     -----------------------*/

    @Override
    protected Object doInBackground(Object[] params)
    {
        // Returns an ArrayList of ScanResult or null; AsyncTask passes it to onPostExecute on the
        // main thread.
        return runScan(params);
    }

    @Override
    protected void onPostExecute(Object o)
    {
        // A null from runScan passes straight through, so listeners then get onResults(null)
        // unless the mode was 10.
        ArrayList<ScanResult> results = (ArrayList<ScanResult>) o;
        publishResults(results);
    }

    @Override
    protected void onCancelled()
    {
        // canScan true lets another scan start; taskState 1 is the value the mode-1 loop checks to
        // stop early and the value passed to GetEngineStatus.
        BEngine.canScan = true;
        BEngine.taskState = 1;
        DXLog.logInfo(decode(57, 11, 184), decode(59, 27, 48));
        super.onCancelled();
    }

    /**
     * Builds b + 1 chars. The first is a + 9, and each following char is the previous one plus
     * 0x1ed9 minus encoded[k], with k starting at 209 - c and increasing. The result is interned.
     */
    private static String decode(int a, int b, int c)
    {
        char[] buf = new char[b + 1];
        int xor = 209 - c;
        for (int i = a + 9, j = 0; ; i = -encoded[xor++] + i + 0x1ed9, j++)
        {
            buf[j] = (char) i;
            if (j == buf.length - 1)
            {
                return new String(buf).intern();
            }
        }
    }

    /**
     * 파일 및 가상머신에서 사용한 패키지에 대한 백신 검사를 수행
     *
     * @param params           context, mode, varies
     * @return Scan Results
     */
    protected ArrayList<ScanResult> runScan(Object... params)
    {
        // Stops before storing context or mode, so publishResults then sees mode -1 and sends
        // onResults(null) to the listeners.
        if (!BEngine.updated)
        {
            DXLog.logWarning(decode(57, 12, base | 0x10), decode(80, 30, 90));
            return null;
        }

        // params[0] must be a Context and params[1] a numeric String; params[2] depends on the
        // mode. A non-numeric mode throws NumberFormatException here.
        Context context = (Context) params[0];
        int mode = Integer.parseInt((String) params[1]);
        this.context = context;
        this.mode = mode;
        // Only these seven modes are handled; any other value falls through to return null.
        if (mode == 7 || mode == 0 || mode == 1 || mode == 2 || mode == 10 || mode == 4 || mode == 5)
        {
            if (mode == 10)
            {
                // Mode 10 updates the engine. Its value is reported later in publishResults.
                stored = engine.updateEngine(context);
                return null;
            }
            // Mode 4 passes an already joined folder list. Changing the local mode to -2 makes the
            // rest of the method count and scan with -2.
            if (mode == 4)
            {
                BEngineJNI.SetFolderList((String) params[2]);
                mode = -2;
            }

            if (mode == 5)
            {
                // Each folder is followed by the same separator that parseResults splits records
                // on, so two folders A and B give A, separator, B, separator.
                ArrayList<String> folders = (ArrayList<String>) params[2];
                String folderList = "";
                for (String folder : folders)
                {
                    folderList += folder + decode(base - 4, base - 4 - 1, (base - 4 - 1) | 0x98);
                }
                DXLog.logDebug(decode(57, 12, base | 0x10), decode(74, encoded[1], 152) + folderList);

                BEngineJNI.SetFolderList(folderList);
                mode = -2;
            }

            if (mode == 1)
            {
                // Mode 1 scans the package of each running process itself and returns without the
                // native polling loop.
                List<ActivityManager.RunningAppProcessInfo> processInfoList = (List<ActivityManager.RunningAppProcessInfo>) params[2];
                if (processInfoList.size() < 0)
                {
                    return null;
                }
                ArrayList list = new ArrayList();
                DXLog.logDebug(decode(57, 12, base | 0x10), decode(44070, encoded[0], encoded[0] | 0xc9) + processInfoList.size());

                total = processInfoList.size();
                int i = 0;
                for (ActivityManager.RunningAppProcessInfo info : processInfoList)
                {
                    // Stops as soon as onCancelled or other code sets taskState to 1, returning
                    // the results gathered so far.
                    if (BEngine.taskState == 1)
                        break;
                    // A null result is not kept, but it is still reported below with an empty item
                    // name.
                    ScanResult result = engine.scanPackage(info.processName, true);
                    if (result != null)
                    {
                        list.add(result);
                    }
                    // i counts processed entries, so three processes give onItem(1,3), (2,3),
                    // (3,3), and publishResults then adds a final (3,3).
                    i++;
                    for (ScanListener l : BEngine.listeners)
                    {
                        l.onItem(i, total, result != null ? result.getTargetPath() : "");
                    }
                }
                return list;
            }

            if (mode == 2)
            {
                // Mode 2 goes to the native calls as -1 and skips building the package list.
                mode = -1;
            } else if (mode != 5)
            {
                // Modes 4 and 5 were already changed to -2, so this branch runs for them too; only
                // mode 2 skips the package list.
                buildPackageList(0);
            }
            String countText = BEngineJNI.CountObjects(mode);
            // Stays 1 when the native count is null or not an integer, because parseInt throws and
            // the exception is swallowed.
            int count = 1;
            try
            {
                count = Integer.parseInt(countText);
            } catch (Exception e)
            {
            }
            total = count;
            // Starts the native scan, which runScan then follows only through GetEngineStatus.
            BEngineJNI.ScanObjectsThread(mode, 2);
            int polls = 0;
            // data starts as the same string used as the status field separator; the loop
            // continues only while data begins with a comma.
            String data = decode(35, base - 5, (base - 5) | 0x3b);
            String status;
            while (data != null && data.length() > 0 && data.charAt(0) == ',')
            {
                try
                {
                    Thread.sleep(100);
                } catch (InterruptedException e)
                {
                }
                // Passing taskState lets the native side see a cancellation request.
                status = BEngineJNI.GetEngineStatus(BEngine.taskState);
                DXLog.logInfo(decode(57, 12, base | 0x10), decode(105, base + 1, 137) + status);
                // At most three fields: fields[1] is the item index and fields[2] is the item
                // name. A malformed status is logged and skipped.
                String[] fields = status.split(decode(35, base - 5, (base - 5) | 0x3b), 3);
                try
                {
                    int i = Integer.parseInt(fields[1]);
                    for (ScanListener l : BEngine.listeners)
                    {
                        l.onItem(i, total, fields[2]);
                    }
                } catch (Exception e)
                {
                    e.printStackTrace();
                }
                // For the first three polls the status is replaced with the initial value, so data
                // takes a real engine status only from the fourth poll onward.
                if (polls < 3)
                {
                    status = decode(35, base - 5, (base - 5) | 0x3b);
                }
                polls = polls + 1;
                // The loop ends once a status is empty or no longer starts with a comma; that
                // status is the text parseResults reads.
                data = status;
            }
            DXLog.logDebug(decode(57, 12, base | 0x10), decode(105, 8, 192) + data);
            return parseResults(data);
        }
        return null;
    }


    /**
     * Runs on the main thread. Each listener receives a final onItem(total, total) and then the
     * results; mode 10 reports the engine update instead. Both paths reset canScan and taskState so a new
     * scan can start.
     */
    protected void publishResults(ArrayList<ScanResult> results)
    {
        if (mode != 10)
        {
            for (ScanListener l : BEngine.listeners)
            {
                l.onItem(total, total, "");
                l.onResults(results);
            }
            DXLog.logDebug(decode(57, 12, base | 0x10), decode(74, encoded[1] + 1, -encoded[3]));
        } else
        {
            for (ScanListener l : BEngine.listeners)
            {
                // Mode 10 reports BEngine.rootCount as both count and total, and passes the value
                // updateEngine returned as progress.
                l.onCount(BEngine.rootCount, BEngine.rootCount);
                l.onProgress(stored);
            }
        }
        BEngine.canScan = true;
        BEngine.taskState = 0;
        super.onPostExecute(results);
    }


    /**
     * Sends installed applications to the native engine: one opening PackageBuild call, one call
     * per app record, then one closing call. It reads the context field, so runScan must have
     * stored it; runScan always passes mode 0. It returns without any native call if the
     * PackageManager or the app list is missing or fails.
     */
    public void buildPackageList(int mode)
    {
        PackageManager pm;
        List<ApplicationInfo> packs;
        PackageInfo pi;

        try
        {
            pm = context.getPackageManager();
            if (pm == null)
                return;

            packs = context.getPackageManager().getInstalledApplications(0);
            if (packs == null)
                return;
        } catch (Exception e)
        {
            e.printStackTrace();
            return;
        }

        BEngineJNI.PackageBuild(mode, decode(102, base - 2, base - 2 - 3));

        for (int i = 0; i < packs.size(); i++)
        {
            boolean systemApp = false;
            String pkgName = packs.get(i).packageName;
            if ((packs.get(i).flags & ApplicationInfo.FLAG_SYSTEM) == 0)
            {
                systemApp = false;
            } else
            {
                // System App
                if (includeSystem == 0)
                {
                    continue;
                }
                systemApp = true;
            }

            // A record holds a prefix, the package name, a separator, the APK source path, another
            // separator, a system or non-system marker, the installer name and a record separator.
            String packInfo = decode(51, base + 3, base + 3 + 1) + pkgName
                    + decode(35, base - 5, (base - 5) | 0x3b)
                    + packs.get(i).sourceDir
                    + decode(35, base - 5, (base - 5) | 0x3b);

            if (systemApp)
                packInfo += decode(40, base - 4, 0x7a);
            else
                packInfo += decode(base | 0x22, (base | 0x22) & 1, (base | 0x22) & 1);

            try
            {
                // If the installer name is null, string concatenation appends the text "null".
                packInfo += pm.getInstallerPackageName(pkgName);
            } catch (Exception e)
            {
                e.printStackTrace();
            }
            packInfo += decode(base - 4, base - 4 - 1, (base - 4 - 1) | 0x98);

            // Only mode 1 adds requested permissions, then receiver and service permissions, each
            // followed by the record separator.
            if (mode == 1)
            {
                try
                {
                    pi = pm.getPackageInfo(pkgName, PackageManager.GET_PERMISSIONS);
                    if (pi.requestedPermissions != null)
                    {
                        for (int j1 = 0; j1 < pi.requestedPermissions.length; j1++)
                            packInfo += pi.requestedPermissions[j1] + decode(base - 4, base - 4 - 1, (base - 4 - 1) | 0x98);
                    }

                    pi = pm.getPackageInfo(pkgName, PackageManager.GET_RECEIVERS);
                    if (pi != null)
                    {
                        if (pi.receivers != null)
                        {
                            // The scan stops at the first receiver without a permission, so
                            // permissions of later receivers are not added; the service loop below
                            // works the same way.
                            for (int y = 0; y < pi.receivers.length; y++)
                            {
                                if ((pi.receivers[y].permission != null) && (pi.receivers[y].permission.length() > 0))
                                {
                                    String str = pi.receivers[y].permission;
                                    if ((str != null) && (str.length() > 0))
                                        packInfo += str + decode(base - 4, base - 4 - 1, (base - 4 - 1) | 0x98);
                                } else
                                {
                                    break;
                                }
                            }
                        }
                    }

                    pi = pm.getPackageInfo(pkgName, PackageManager.GET_SERVICES);
                    if (pi != null)
                    {
                        if (pi.services != null)
                        {
                            for (int y = 0; y < pi.services.length; y++)
                            {
                                if ((pi.services[y].permission != null) && (pi.services[y].permission.length() > 0))
                                {
                                    String str = pi.services[y].permission;
                                    if ((str != null) && (str.length() > 0))
                                        packInfo += str + decode(base - 4, base - 4 - 1, (base - 4 - 1) | 0x98);
                                } else
                                {
                                    break;
                                }
                            }
                        }
                    }
                } catch (Exception e)
                {
                    e.printStackTrace();
                }
            }

            // Closes the record before it is passed to the engine.
            packInfo += decode(base | 0x30, base, base | 0x7a);
            BEngineJNI.PackageBuild(mode, packInfo);
        }

        // Marks the end of the package list for the native engine.
        BEngineJNI.PackageBuild(mode, decode(90, encoded[0], 105));
    }


    /**
     * The last split piece is never treated as a record, and records with fewer than 4 fields are
     * skipped, since the result code is the fourth.
     */
    private ArrayList<ScanResult> parseResults(String data)
    {
        ArrayList<ScanResult> list = new ArrayList<ScanResult>();

        // Both separators are one-character strings, because decode returns b + 1 chars and b is 0
        // here; split treats them as regular expressions.
        String[] records = data.split(decode(base - 4, base - 4 - 1, (base - 4 - 1) | 0x98));
        // Holds the number of records considered, as text; it is used only in the log line below.
        String last = Integer.toString(records.length - 1);

        int counter = 0;
        for (int i = 0; i < records.length - 1; i++)
        {
            String[] fields = records[i].split(decode(base - 5, base - 5, (base - 5) | 0x98));
            if (fields.length < 4)
                continue;

            ScanResult result = new ScanResult();

            // The package name comes from reading the file at the target path, so it is empty for
            // paths that are not package archives.
            String pkgName = readPackageName(fields[1]);
            result.setPackageName(pkgName);
            result.setTargetPath(fields[1]);
            // A fourth field of 3 gives RESULT_CODE_VIRUS and 12 gives RESULT_CODE_PUA. A
            // non-numeric field throws NumberFormatException, which is not caught in this method.
            if (Integer.parseInt(fields[3]) < 10)
            {
                result.setResultCode(ScanResult.RESULT_CODE_VIRUS);
            } else if (Integer.parseInt(fields[3]) == 0)
            {
                result.setResultCode(ScanResult.RESULT_CODE_SAFE);
            } else
            {
                result.setResultCode(ScanResult.RESULT_CODE_PUA);
            }

            // Paths starting with either of the two prefixes count as apps; all other paths count
            // as files.
            if (fields[1].startsWith(decode(38, 9, 201)) || fields[1].startsWith(decode(38, 11, 59)))
            {
                result.setType(ScanResult.TYPE_APP);
            } else
            {
                result.setType(ScanResult.TYPE_FILE);
            }
            result.setDescription(fields[2]);
            result.setDescription2("");
            list.add(result);

            DXLog.logDebug(decode(57, 12, base | 0x10), decode(59, 8, base | 0x60) + Integer.toString(i + 1) + decode(38, base - 5, (base - 5) | 0x15) + last + decode(84, base - 4, (base - 4) | 0x5c) + fields[2] + decode(49, 1, 60) + fields[1] + decode(-encoded[2], -encoded[2] & 0xa, 92) + pkgName);
            // Counts only the records that became results; records with fewer than four fields are
            // not counted.
            counter++;
        }

        DXLog.logDebug(decode(57, 12, base | 0x10), decode(base | 0x60, encoded[0], 131) + counter);
        if (counter == 0)
            DXLog.logDebug(decode(57, 12, base | 0x10), decode(base | 0x40, base | 0x10, base | 0xa8));

        return list;
    }


    /**
     * Returns the package name read from the archive at packagePath, or an empty string when the
     * file cannot be parsed or the lookup throws. It uses the context field that runScan stores.
     */
    private String readPackageName(String packagePath)
    {
        String pkgName = "";
        PackageManager pm = context.getPackageManager();
        try
        {
            PackageInfo pi = pm.getPackageArchiveInfo(packagePath, 0);
            if (pi != null)
                pkgName = pi.applicationInfo.packageName;
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        return pkgName;
    }

}
