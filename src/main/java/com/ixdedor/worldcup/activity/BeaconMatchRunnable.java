/*
 * Runs on the UI thread after each ranging pass. It passes each discovered beacon whose MAC
 * address equals BeaconManager.getMacAd() to the activity's beaconManager.exc, once per matching
 * list entry.
 */
package com.ixdedor.worldcup.activity;

import co.kr.zenretra.sdk.Beacon;
import co.kr.zenretra.sdk.BeaconManager;

import java.util.Iterator;
import java.util.List;

class BeaconMatchRunnable
  implements Runnable
{
  final BeaconRangingListener listener;
  private final List beacons;
  
  BeaconMatchRunnable(BeaconRangingListener listener, List<Beacon> beacons)
  {
    this.listener = listener;
    this.beacons = beacons;
  }
  
  @Override
  public void run()
  {
    if (BeaconManager.getMacAd() != "")
    {
      Iterator iterator = this.beacons.iterator();
      while (iterator.hasNext())
      {
        Beacon beacon = (Beacon)iterator.next();
        if (beacon.getMacAddress().equals(BeaconManager.getMacAd())) {
          this.listener.mainActivity.beaconManager.exc(beacon);
        }
      }
    }
  }
}
