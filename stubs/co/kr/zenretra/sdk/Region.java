/*
 * Stand-in for the UNICON beacon SDK's Region: which beacons a ranging or monitoring covers;
 * null parts match every beacon.
 */
package co.kr.zenretra.sdk;

public class Region {
	private final String identifier;
	private final String proximityUUID;
	private final Integer major;
	private final Integer minor;

	public Region(String identifier, String proximityUUID, Integer major, Integer minor) {
		this.identifier = identifier;
		this.proximityUUID = proximityUUID;
		this.major = major;
		this.minor = minor;
	}

	public String getIdentifier() { return identifier; }

	boolean matches(Beacon beacon) {
		return (proximityUUID == null || proximityUUID.equalsIgnoreCase(beacon.getProximityUUID()))
				&& (major == null || major == beacon.getMajor())
				&& (minor == null || minor == beacon.getMinor());
	}
}
