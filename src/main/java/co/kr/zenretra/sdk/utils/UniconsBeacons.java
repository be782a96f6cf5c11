package co.kr.zenretra.sdk.utils;

import co.kr.zenretra.sdk.Beacon;

/**
 * Beacon 판별용 유틸성 메쏘드.
 */
public class UniconsBeacons {

    // Original UUID.
    public static final String UNICON_PROXIMITY_UUID = "795BC37A-4DAD-453D-9C8D-51152169721B";

    /**
     * Beacon 의 Proximity UUID 가 오리지널 UUID 인지 판별.
     */
    public static boolean isOriginalUNICONUuid(Beacon beacon) {
        // The constant is on the left, so a null UUID from the beacon gives false, and case is
        // ignored.
        if (UNICON_PROXIMITY_UUID.equalsIgnoreCase(beacon.getProximityUUID())) {
            return true;
        }
        return false;
    }

    /**
     * UNICON 대상 여부 판단.
     */
    public static boolean isUniconBeacon(Beacon beacon) {
        // Only the original UUID counts as a UNICON beacon.
        if (isOriginalUNICONUuid(beacon)) {
            return true;
        }
        return false;
    }

}
