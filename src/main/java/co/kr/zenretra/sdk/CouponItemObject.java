/*
 * Immutable coupon and store record whose fields are all strings, set once by the protected
 * constructor and read only through getters. Because the class is final, only code in this package
 * can create one; BeaconCouponNotifier.getCouponResponse hands such an object to a listener.
 * Nothing is parsed or checked on the way in, so every getter returns exactly what the constructor
 * received, null included.
 */
package co.kr.zenretra.sdk;

public final class CouponItemObject {
		
		private final String coupon_name;
	    private final String coupon_info;
	    private final String coupon_code;
	    private final String coupon_sdate;
	    private final String coupon_edate;
	    private final String coupon_timage;
	    private final String coupon_fimage;
	    private final String coupon_dimage;
	    private final String store_name;
	    private final String store_info;
	    /**
	     * Coordinates, beacon major/minor and store times stay strings; any number conversion and
	     * any range check are left to whoever reads the getters.
	     */
	    private final String store_x;
	    private final String store_y;
	    private final String store_major;
	    private final String store_minor;
	    private final String store_type;
	    private final String store_stime;
	    private final String store_etime;
	    private final String store_tel;
	    private final String store_addr_ko;
	    private final String store_addr_zh;
	    private final String store_contact;
		/**
		 * Create a new coupon object instance.
		 */
		protected CouponItemObject(String name, String info, String code, String stime, String etime, String timage, String fimage, String dimage,
									String storename, String storeinfo, String x, String y, String major, String minor, String type,
									String storestime, String storeetime, String tel, String addressko, String addresszh, String contact) {

			// Parameter names differ from field names: stime and etime fill coupon_sdate and
			// coupon_edate, storestime and storeetime fill store_stime and store_etime, so
			// argument order must follow this list.
			coupon_name = name;
			coupon_info = info;
			coupon_code = code;
			coupon_sdate = stime;
			coupon_edate = etime;
			coupon_timage = timage;
			coupon_fimage = fimage;
			coupon_dimage = dimage;
			store_name = storename;
			store_info = storeinfo;
			store_x = x;
			store_y = y;
			store_major = major;
			store_minor = minor;
			store_type = type;
			store_stime = storestime;
			store_etime = storeetime;
			store_tel = tel;
			store_addr_ko = addressko;
			store_addr_zh = addresszh;
			store_contact = contact;
		}

		/**
		 * Each getter returns its stored reference unchanged; there are no setters, so values
		 * never change after construction.
		 */
		public String getcoupon_code() {
			return coupon_code;
		}

		public String getcoupon_dimage() {
			return coupon_dimage;
		}
		
		public String getcoupon_edate() {
			return coupon_edate;
		}

		public String getcoupon_fimage() {
			return coupon_fimage;
		}
		
		public String getcoupon_info() {
			return coupon_info;
		}

		public String getcoupon_name() {
			return coupon_name;
		}

		public String getcoupon_sdate() {
			return coupon_sdate;
		}

		public String getcoupon_timage() {
			return coupon_timage;
		}
		
		public String getstore_addr_ko(){
			return store_addr_ko;
		}
		
		public String getstore_addr_zh(){
			return store_addr_zh;
		}
		
		public String getstore_contact(){
			return store_contact;
		}
		
		public String getstore_etime(){
			return store_etime;
		}
		
		public String getstore_info(){
			return store_info;
		}
		
		public String getstore_major(){
			return store_major;
		}
		
		public String getstore_minor(){
			return store_minor;
		}
		
		public String getstore_name(){
			return store_name;
		}
		
		public String getstore_stime(){
			return store_stime;
		}
		
		public String getstore_tel(){
			return store_tel;
		}
		
		public String getstore_type(){
			return store_type;
		}
		
		public String getstore_x(){
			return store_x;
		}
		
		public String getstore_y(){
			return store_y;
		}
		
	
}
