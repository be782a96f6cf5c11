/*
 * Callback pair for a coupon request: a CouponItemObject on success, a message on failure.
 */
package co.kr.zenretra.sdk;

public interface BeaconCouponNotifier {
	public void getCouponResponse(CouponItemObject obj);
	public void getRewardFailed(String message);
}
