/*
 * Stand-in for the UNICON beacon SDK's BeaconManager. The BLE device layer and the UNICON platform
 * can't be had: this keeps the SDK's static session state and its listeners, scans nothing by
 * itself, and lets a try or a test hand it what the device and the platform would:
 * rangeBeacons(...) delivers a scan to every connected manager that ranges a matching region,
 * sendCoupon(...) and failReward(...) answer through couponNotifier, sendNotification(...) hands a
 * beacon's notification to the listener of each connected manager. Requests to the platform
 * (exc, aid_exc, disconn_exc, notification) are only recorded in lastRequest.
 */
package co.kr.zenretra.sdk;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class BeaconManager {

	public interface ServiceReadyCallback {
		void onServiceReady();
	}

	public interface RangingListener {
		void onBeaconsDiscovered(Region region, List<Beacon> beacons);
	}

	public interface MonitoringListener {
		void onEnteredRegion(Region region, List<Beacon> beacons);

		void onExitedRegion(Region region);
	}

	public interface NotificationListener {
		void onNotification(String title, String message, Bitmap bitmap);
	}

	public static BeaconCouponNotifier couponNotifier;

	private static String macAd = "";
	private static String aid = "";
	private static String appKey = "";
	private static String appName = "";
	private static String appClassName = "";
	private static String connFlag = "";
	private static Beacon beacon;
	private static boolean blueNotiFlag = false;
	private static String notiMsg = "";
	private static String notiTitle = "";

	/** What this process last asked the platform, e.g. "exc 1/2" for the beacon of major 1, minor 2. */
	public static volatile String lastRequest = "";

	private static final List<BeaconManager> connected = new ArrayList<BeaconManager>();

	private final Context context;
	private RangingListener rangingListener;
	private MonitoringListener monitoringListener;
	private NotificationListener notificationListener;
	private Intent notificationIntent;
	private final Map<String, Region> ranging = new ConcurrentHashMap<String, Region>();

	public BeaconManager(Context context) {
		this.context = context;
	}

	public static void setMacAd(String mac) { macAd = mac == null || mac.length() == 0 ? "" : mac; }
	public static String getMacAd() { return macAd; }
	public static void setaid(String id) { aid = id == null || id.length() == 0 ? "" : id; }
	public static String getaid() { return aid; }
	public static void setAppky(String key) { appKey = key; }
	public static void setappname(String pkg, String cls) { appName = pkg; appClassName = cls; }
	public static void setconnflag(String flag) { connFlag = flag; }
	public static void setbeacon(Beacon b) { beacon = b; }
	public static boolean getbluenotiflag() { return blueNotiFlag; }
	public static String getnotiMsg() { return notiMsg; }
	public static String getnotiTitle() { return notiTitle; }

	public void setNotificationIntent(Intent intent) { notificationIntent = intent; }
	public void setNotificationListener(NotificationListener listener) { notificationListener = listener; }
	public void setRangingListener(RangingListener listener) { rangingListener = listener; }
	public void setMonitoringListener(MonitoringListener listener) { monitoringListener = listener; }
	public void setForegroundScanPeriod(long scanMillis, long waitMillis) { }

	public void connect(ServiceReadyCallback callback) {
		synchronized (connected) {
			if (!connected.contains(this)) {
				connected.add(this);
			}
		}
		callback.onServiceReady();
	}

	public void disconnect() {
		synchronized (connected) {
			connected.remove(this);
		}
		ranging.clear();
	}

	public void startRanging(Region region) throws RemoteException {
		ranging.put(region.getIdentifier(), region);
	}

	public void stopRanging(Region region) throws RemoteException {
		ranging.remove(region.getIdentifier());
	}

	public void startMonitoring(Region region) throws RemoteException {
	}

	/** Shows the SDK's beacon guide. */
	public void guideView() {
		Intent intent = new Intent(context, ShowMsgActivity.class);
		intent.putExtra("TITLE", "UNICON");
		intent.putExtra("MSG", "Beacon guide");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	public void exc(Beacon b) { lastRequest = "exc " + b.getMajor() + "/" + b.getMinor(); }
	public void aid_exc() { lastRequest = "aid_exc " + aid; }
	public void disconn_exc(int major, int minor) { lastRequest = "disconn_exc " + major + "/" + minor; }
	public void notification(Beacon b) { lastRequest = "notification " + b.getMajor() + "/" + b.getMinor(); }
	public void blutoothNotification(String msg, String title) { }

	/** The device's part: one scan result, handed to each connected manager ranging a matching region. */
	public static void rangeBeacons(List<Beacon> beacons) {
		for (BeaconManager manager : connectedManagers()) {
			for (Region region : manager.ranging.values()) {
				List<Beacon> found = new ArrayList<Beacon>();
				for (Beacon b : beacons) {
					if (region.matches(b)) {
						found.add(b);
					}
				}
				if (manager.rangingListener != null) {
					manager.rangingListener.onBeaconsDiscovered(region, found);
				}
			}
		}
	}

	private static List<BeaconManager> connectedManagers() {
		synchronized (connected) {
			return new ArrayList<BeaconManager>(connected);
		}
	}

	/** The platform's part: a beacon's notification, handed to the listener of each connected manager. */
	public static void sendNotification(String title, String message) {
		for (BeaconManager manager : connectedManagers()) {
			if (manager.notificationListener != null) {
				manager.notificationListener.onNotification(title, message, null);
			}
		}
	}

	/** The platform's part: a coupon for the beacon, its 21 fields in CouponItemObject's order. */
	public static void sendCoupon(String... f) {
		couponNotifier.getCouponResponse(new CouponItemObject(f[0], f[1], f[2], f[3], f[4], f[5], f[6], f[7], f[8], f[9],
				f[10], f[11], f[12], f[13], f[14], f[15], f[16], f[17], f[18], f[19], f[20]));
	}

	public static void failReward(String message) {
		couponNotifier.getRewardFailed(message);
	}
}
