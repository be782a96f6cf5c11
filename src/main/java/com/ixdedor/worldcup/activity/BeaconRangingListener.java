/*
 * Does no work in the ranging callback itself. It posts the discovered beacon list to
 * MainActivity's UI thread as a BeaconMatchRunnable, which does the matching.
 */
package com.ixdedor.worldcup.activity;

import co.kr.zenretra.sdk.Beacon;
import co.kr.zenretra.sdk.BeaconManager;
import co.kr.zenretra.sdk.Region;

import java.util.List;

class BeaconRangingListener
  implements BeaconManager.RangingListener
{
  final MainActivity mainActivity;
  
  BeaconRangingListener(MainActivity mainActivity)
  {
    this.mainActivity = mainActivity;
  }
  
  @Override
  public void onBeaconsDiscovered(Region region, List<Beacon> beacons)
  {
    this.mainActivity.runOnUiThread(new BeaconMatchRunnable(this, beacons));
  }
}
