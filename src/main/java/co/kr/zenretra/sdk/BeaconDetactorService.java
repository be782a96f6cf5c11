/*
 * Android started service that scans for beacons through BeaconManager and turns a repeatedly
 * picked beacon into an on-screen message. onCreate registers a Bluetooth-off receiver, builds the
 * manager, installs the notification, ranging and monitoring listeners, then connects and starts
 * ranging only once the manager reports ready. Each ranging result updates candidateMac and the
 * index-aligned trackedMajors/trackedMinors lists; both the Bluetooth receiver and the empty-scan
 * branch call disconn_exc for every tracked pair before emptying them. onStartCommand copies the
 * app key and names from the start intent into BeaconManager and, on API 18 and up, runs the
 * service in the foreground. onDestroy unregisters the receiver, stops ranging, starts monitoring
 * and disconnects.
 */
package co.kr.zenretra.sdk;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.IBinder;
import android.os.PowerManager;
import android.os.RemoteException;
import android.util.Log;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import co.kr.zenretra.sdk.utils.L;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class BeaconDetactorService extends Service {
    // Beacon information

	private boolean macRestored = false;
	private static String appky = "test";
	private static Class main_class = null;
	
	
    /**
     * Region built with null UUID, major and minor; the same object is passed to startRanging in
     * onServiceReady and to stopRanging/startMonitoring in onDestroy.
     */
    final static Region ALL_UNICON_BEACONS_REGION = new Region("BeaconDetactorService", null, null, null);
	
	BeaconManager beaconManager;
	/**
	 * MAC picked by the previous scan; a beacon is acted on only when Utils.nearBeaconMac returns
	 * the same MAC twice in a row, after which this resets to "". onCreate seeds it from the
	 * stored MAC so that value can count as the first sighting.
	 */
	String candidateMac = "";
	private Intent launchIntent;
	
	/**
	 * Parallel with trackedMinors: index i in both lists describes one beacon, and every add,
	 * remove and clear touches both, so the disconn_exc loops can read the same index from each.
	 */
	final List<Integer> trackedMajors = new ArrayList<Integer>();
	final List<Integer> trackedMinors = new ArrayList<Integer>();
	Region beaconRegion;
	private BroadcastReceiver bluetoothBroadcastReceiver;
	
	/**
	 * When Bluetooth turns off, clears the stored MAC and aid, calls disconn_exc for each tracked
	 * pair, empties both lists and posts the Bluetooth notification if it is enabled.
	 */
	private BroadcastReceiver createBluetoothBroadcastReceiver() {
	    return new BroadcastReceiver() {
	        @Override
	        public void onReceive(Context context, Intent intent) {
	            String action = intent.getAction();
	            if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
	                // A missing extra yields -1, which matches no Bluetooth state, so nothing
	                // happens.
	                int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1);
	                if(state == BluetoothAdapter.STATE_OFF) {
	                    BeaconManager.setMacAd("");
	            		BeaconManager.setaid("");
	            		
	                	for(int i=0; i< trackedMajors.size(); i++){
	                		beaconManager.disconn_exc(trackedMajors.get(i),trackedMinors.get(i));
	                	}
	                	trackedMajors.clear();
	                	trackedMinors.clear();
	                	if(BeaconManager.getbluenotiflag()){
	                		beaconManager.blutoothNotification(BeaconManager.getnotiMsg(), BeaconManager.getnotiTitle());	
	                	}
	            		
	                }
	            }
	        }
	    };
	}
	
	public static void setAppky(String key){
		appky = key;
	}
	
	public static void setMainClass(Class mainClass){
		main_class = mainClass;
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		
		bluetoothBroadcastReceiver = createBluetoothBroadcastReceiver();
	    IntentFilter filter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
	    registerReceiver(bluetoothBroadcastReceiver, filter);
		
		 /**
         * Unicon SDK Instance 생성
         */
		 beaconManager = new BeaconManager(this);
		
		 
		 
		 beaconManager.setNotificationIntent(launchIntent);
   		// A MAC left in BeaconManager from earlier becomes the first candidate, so its next
   		// sighting notifies without waiting a scan.
   		candidateMac = BeaconManager.getMacAd();
   		
   		if(candidateMac!=""){
   			macRestored = true;
   		}
   		
   		
         //베이컨 접근시 Notification에 대한 액션을 추가한다.
         beaconManager.setNotificationListener(new BeaconManager.NotificationListener() {
        	
            @Override
            
            public void onNotification(final String title, final String message, final Bitmap bitmap) {
            	// When flags is true, notifications from the manager are dropped and nothing is
            	// shown.
            	if(!BeaconImageObject.flags){
	            	final PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
	            	
	            	// With the screen off, the message always goes to ShowMsgActivity; title and
	            	// message travel as extras, the bitmap through the static
	            	// BeaconImageObject.bitmap.
	            	if(!pm.isScreenOn()){
	                	Intent i = new Intent(getBaseContext(), ShowMsgActivity.class);
	                	i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
	            	    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
	            	    i.putExtra("TITLE", title);
	                	i.putExtra("MSG", message);	
	                	BeaconImageObject.bitmap = bitmap;
	                	startActivity(i);
	
					}else{
						// With the screen on, pushtoast chooses: false shows the custom toast
						// below, true opens the same activity as the screen-off path.
						if(!BeaconImageObject.pushtoast){
							final Toast toast = Toast.makeText(getApplicationContext(),title+"\n\n"+message, Toast.LENGTH_LONG);
							// The toast's view is built here: a LinearLayout whose first child is
							// the message's TextView.
							LinearLayout toastView = new LinearLayout(getApplicationContext());
							TextView messageView = new TextView(getApplicationContext());
							messageView.setText(title+"\n\n"+message);
							toastView.addView(messageView);
							toast.setView(toastView);
							toastView.setOrientation(LinearLayout.HORIZONTAL);
							
							// Each colour component comes from BeaconImageObject and feeds
							// Color.rgb, so values are expected in 0–255.
							toastView.setBackgroundColor(Color.rgb(BeaconImageObject.toastBGRedColor, BeaconImageObject.toastBGGreenColor, BeaconImageObject.toastBGBlueColor));
							TextView tv = (TextView) toastView.getChildAt(0);
							tv.setPadding(30, 0, 0, 0);
							tv.setTextColor(Color.rgb(BeaconImageObject.tvRedColor, BeaconImageObject.tvGreenColor, BeaconImageObject.tvBlueColor));
							// The text view is detached and re-added after the icon, so the
							// horizontal layout shows icon then text; tv still refers to
							// messageView, so it survives removeAllViews.
							toastView.removeAllViews();
							ImageView img = new ImageView(getApplicationContext());
							img.setImageResource(R.drawable.icon);
							toastView.addView(img);
							toastView.addView(tv);
							// Top-centred, shifted 100 pixels down.
							toast.setGravity(Gravity.TOP|Gravity.CENTER_HORIZONTAL, 0, 100);
							toast.show();
						}else{
				        	Intent i = new Intent(getBaseContext(), ShowMsgActivity.class);
		                	i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		            	    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
		            	    i.putExtra("TITLE", title);
		                	i.putExtra("MSG", message);	
		                	BeaconImageObject.bitmap = bitmap;
		                	startActivity(i);
						}	
					}	
            	}
                
            }
        });
         
        // beaconManager에 RangingListener, MonitoringListener를 추가한다. 
        beaconManager.setRangingListener(new BeaconManager.RangingListener() {
            @Override
            public void onBeaconsDiscovered(Region region, final List<Beacon> list) {
            	
            	if(!(list.size()==0)){
            		String nearestMac = Utils.nearBeaconMac(list);
            		// Trace: scan 1 picks A while candidateMac is "", so candidateMac becomes A;
            		// scan 2 picks A again and notifies, then candidateMac resets; scan 3 stores A
            		// once more. While A stays picked, a notification therefore fires on every
            		// second scan.
            		if(candidateMac.equals(nearestMac)){
            			
            			for (Beacon beacon: list) {
                        	if(beacon.getMacAddress().equals(candidateMac)){
                        		// Tracking is keyed on major alone: a beacon with a major already
                        		// in the list is not added again, even with a different minor.
                        		int sameMajor = 0;
                            	for(int j=0; j<trackedMajors.size();j++){
                            		if(trackedMajors.get(j).equals(beacon.getMajor())){
                            			sameMajor+=1;
                            		}
                            	}
                            	if(sameMajor == 0){
            						trackedMajors.add(beacon.getMajor());
            						trackedMinors.add(beacon.getMinor());
            		        		// The connection flag is set to "F" only when a new major is
            		        		// recorded, not on repeat sightings.
            		        		BeaconManager.setconnflag("F");
            					}
                            	
                        		BeaconManager.setMacAd(candidateMac);
                        		BeaconManager.setbeacon(beacon);
                                beaconManager.notification(beacon);
                                beaconRegion = new Region("regionid", beacon.getProximityUUID(), Integer.valueOf(beacon.getMajor()), Integer.valueOf(beacon.getMinor()));
                            	
                                
                                // Clearing here restarts the two-scan check and also stops any
                                // later beacon in this loop from matching.
                                candidateMac = "";
                        	}
                        	
                        }
            			
            		}else{
            			candidateMac = nearestMac;
            		}
            		
            		// look for a stored major that is no longer in range
            		int goneCount = 0;
                    int goneIndex = 0;
                    
                    for(int i=0; i< trackedMajors.size() ; i++){
                    	int inRange = 0;
                    	for (Beacon beacons: list) {
                    		if(trackedMajors.get(i).equals(beacons.getMajor())){
                    			inRange = inRange + 1;
                    		}
                        }
                    	// goneIndex is set before the check, so after break it points at the first
                    	// tracked major missing from this scan. At most one pair is removed per
                    	// scan, without calling disconn_exc: tracked majors [1, 2] and a scan
                    	// showing only 3 remove index 0 now and the former index 1 on the next
                    	// scan.
                    	goneIndex = i;
                    	if(inRange == 0){
                    		goneCount++;
                			break;
                		}
                    }
                    
                    if(goneCount!=0){
					    	trackedMajors.remove(goneIndex);
							trackedMinors.remove(goneIndex);
							
					}
            	}else if(list.size()==0 && BeaconManager.getMacAd() != ""){
            		
            		// An empty scan while BeaconManager still holds a MAC clears the stored MAC
            		// and aid, calls disconn_exc for each tracked pair, then empties both lists.
            		BeaconManager.setMacAd("");
            		BeaconManager.setaid("");
            		for(int i=0; i< trackedMajors.size(); i++){
            			
            		beaconManager.disconn_exc(trackedMajors.get(i),trackedMinors.get(i));
            		
            		}
            		// removeAll on the list itself empties it, the same as clear.
            		trackedMajors.removeAll(trackedMajors);
            		trackedMinors.removeAll(trackedMinors);
            		
            	}
            	
            }
            
        });

     // 스캔 시간 설정
        beaconManager.setForegroundScanPeriod(TimeUnit.SECONDS.toMillis(3), 0);
        
        beaconManager.setMonitoringListener(new BeaconManager.MonitoringListener() {    
        	
            @Override
            public void onEnteredRegion(Region region, List<Beacon> list) {
            	// Monitoring events are only logged; they change no state.
            	for(Beacon beacon: list){
            		L.w("MS"+ beacon.getMinor());
            	}
            	
            }
            
            @Override
            public void onExitedRegion(Region region) {
            	L.w("test EXIT Monitoring");
            }
           
        });
                
        // Ranging starts only inside this callback, so no ranging results arrive before the
        // manager is ready.
        beaconManager.connect(new BeaconManager.ServiceReadyCallback() {
            @Override
            public void onServiceReady() {
            	
                try {
	            	beaconManager.startRanging(ALL_UNICON_BEACONS_REGION);
                } catch (RemoteException e) {
                    // On failure ranging is never retried, so this service instance gets no
                    // ranging callbacks.
                    Log.e("main", "Cannot start ranging", e);
                }
            }
            
            
        });
        
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// If stopRanging throws, startMonitoring is skipped, but disconnect below still runs
		// because it sits outside the try.
		try {
			unregisterReceiver(bluetoothBroadcastReceiver);
			 beaconManager.stopRanging(ALL_UNICON_BEACONS_REGION);
	         beaconManager.startMonitoring(ALL_UNICON_BEACONS_REGION);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
        beaconManager.disconnect();
	}
	
	@Override
	public void onStart(Intent intent, int startid){
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId){
	
		// Missing keys give null values, which are passed to BeaconManager unchanged.
		Bundle bundle = intent.getExtras();
		if(bundle !=null)
		{
			String appky = bundle.getString("extraAppky");
			String appname = bundle.getString("extraApppname");
			String cname = bundle.getString("extraAppcname");
			BeaconManager.setAppky(appky);
			BeaconManager.setappname(appname, cname);
		}
		
		// Below API 18 the service is not made foreground.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR2){
		    Notification notification = new Notification(R.drawable.icn_alert_info, "指南", System.currentTimeMillis());
		    notification.setLatestEventInfo(getApplicationContext(), "指南", "您已连接到Beacon服务", null );
		    startForeground(3117, notification);
		    
		    NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		    Notification note = new Notification( 0, "指南", System.currentTimeMillis());
		    note.setLatestEventInfo(getApplicationContext(), "指南","您已连接到Beacon服务", null );
		    // A second notification with the same id 3117 is posted and cancelled at once.
		    nm.notify(3117, note);
		    nm.cancel(3117);
		}
		// If the system kills the service, it restarts it with the last start intent, so the
		// extras above are applied again.
		return START_REDELIVER_INTENT;
	}
   
	
}
