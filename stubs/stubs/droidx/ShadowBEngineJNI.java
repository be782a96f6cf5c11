/*
 * Stand-in for the DroidX scan engine's native library (BEngineJNI), which no registry serves.
 * Registered as a Robolectric shadow for the app's runs (robolectric.properties), it answers as
 * the engine on a clean, unrooted device: a pattern version, no rooting evidence, the app list
 * counted and scanned with no finding. reportMalware(path) makes the next scan report the
 * installed app whose package file is at path; reportRooting() makes the rooting check report
 * rooting evidence. Statuses and records are written in ScanTask's and BEngine's own formats, with
 * the separators taken from those classes.
 */
package stubs.droidx;

import net.melvivio.droidx3.engine.bengine.BEngine;
import net.melvivio.droidx3.engine.bengine.BEngineJNI;
import net.melvivio.droidx3.engine.bengine.ScanTask;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

@Implements(BEngineJNI.class)
public class ShadowBEngineJNI {
	private static final List<String> packageRecords = new ArrayList<String>();
	private static volatile String malwarePath = null;
	private static int polled = 0;
	private static volatile boolean rooted = false;

	public static synchronized void reportMalware(String packagePath) {
		malwarePath = packagePath;
	}

	public static void reportRooting() {
		rooted = true;
	}

	public static synchronized void reset() {
		rooted = false;
		malwarePath = null;
		packageRecords.clear();
		polled = 0;
	}

	@Implementation
	public static String GetVersion(int param) {
		return "20150101";
	}

	@Implementation
	public static String RootingCheck(int mode) {
		if (!rooted) {
			return "";
		}
		String field = engineSeparator();
		return "su" + field + "/system/xbin/su" + field + "Rooting.Su" + field + "1";
	}

	@Implementation
	public static synchronized String PackageBuild(int mode, String record) {
		packageRecords.add(record);
		return "";
	}

	/** The apps of the last package list: its records less the start and end markers. */
	@Implementation
	public static synchronized String CountObjects(int mode) {
		return Integer.toString(Math.max(0, packageRecords.size() - 2));
	}

	@Implementation
	public static String ScanObjectsThread(int mode, int num) {
		return "";
	}

	@Implementation
	public static synchronized String GetEngineStatus(int taskState) {
		int apps = Math.max(0, packageRecords.size() - 2);
		if (polled < Math.max(apps, 3)) {
			polled++;
			String status = separator(35, 0, 0x3b);
			return status + polled + status + (polled <= apps ? packageRecords.get(polled) : "");
		}
		polled = 0;
		String path = malwarePath;
		boolean listed = false;
		for (String record : packageRecords) {
			listed |= path != null && record.contains(path);
		}
		packageRecords.clear();
		if (!listed) {
			return "";
		}
		String field = separator(0, 0, 0x98);
		return "1" + field + path + field + "Test.Malware" + field + "1" + separator(1, 0, 0x98) + "end";
	}

	@Implementation
	public static String ScanPackage(String path, int mode) {
		return path != null && path.equals(malwarePath) ? "Test.Malware" : "";
	}

	@Implementation
	public static String UpdateEngine(Object engine, String engineKey, String engineName, int num, int mode) {
		return "";
	}

	@Implementation
	public static String SetFolderList(String folders) {
		return "";
	}

	/** The field separator of the rooting check's lines, as BEngine.checkRooting splits them. */
	private static String engineSeparator() {
		try {
			Field bytes = BEngine.class.getDeclaredField("encodedBytes");
			Field seed = BEngine.class.getDeclaredField("seed");
			Method decode = BEngine.class.getDeclaredMethod("decodeString", int.class, int.class, int.class);
			bytes.setAccessible(true);
			seed.setAccessible(true);
			decode.setAccessible(true);
			return (String) decode.invoke(null, 232, -((byte[]) bytes.get(null))[42], seed.getInt(null) & 0x6b);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static String separator(int a, int b, int c) {
		try {
			Method decode = ScanTask.class.getDeclaredMethod("decode", int.class, int.class, int.class);
			decode.setAccessible(true);
			return (String) decode.invoke(null, a, b, c);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
