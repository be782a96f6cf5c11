/*
 * Stand-in for the UNICON beacon SDK's Beacon (the SDK is not to be had): one ranged beacon as the
 * device reports it.
 */
package co.kr.zenretra.sdk;

public class Beacon {
	private final String proximityUUID;
	private final String macAddress;
	private final int major;
	private final int minor;
	private final int rssi;

	public Beacon(String proximityUUID, String macAddress, int major, int minor, int rssi) {
		this.proximityUUID = proximityUUID;
		this.macAddress = macAddress;
		this.major = major;
		this.minor = minor;
		this.rssi = rssi;
	}

	public String getProximityUUID() { return proximityUUID; }
	public String getMacAddress() { return macAddress; }
	public int getMajor() { return major; }
	public int getMinor() { return minor; }
	public int getRssi() { return rssi; }
}
