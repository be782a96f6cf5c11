/*
 * Stand-in for the UNICON beacon SDK's Utils.
 */
package co.kr.zenretra.sdk;

import java.util.List;

public class Utils {
	/** The MAC of the beacon with the strongest signal, or "" for none. */
	public static String nearBeaconMac(List<Beacon> beacons) {
		Beacon near = null;
		for (Beacon beacon : beacons) {
			if (near == null || beacon.getRssi() > near.getRssi()) {
				near = beacon;
			}
		}
		return near == null ? "" : near.getMacAddress();
	}
}
