package com.ixdedor.worldcup.activity;

import co.kr.zenretra.sdk.Beacon;
import co.kr.zenretra.sdk.BeaconManager;

import java.util.Iterator;
import java.util.List;

/**
 * Passes each ranged beacon whose MAC address equals getMacAd() to exc.
 */
class BeaconMatchRunnable
  implements Runnable
{
  final BeaconRangingListener listener;
  private final List beacons;
  
  BeaconMatchRunnable(BeaconRangingListener paramBeaconRangingListener, List<Beacon> paramList)
  {
    this.listener = paramBeaconRangingListener;
    this.beacons = paramList;
  }
  
  @Override
  public void run()
  {
    if (BeaconManager.getMacAd() != "")
    {
      Iterator localIterator = this.beacons.iterator();
      // Every matching beacon is passed, so duplicates call exc more than once.
      while (localIterator.hasNext())
      {
        Beacon localBeacon = (Beacon)localIterator.next();
        if (localBeacon.getMacAddress().equals(BeaconManager.getMacAd())) {
          this.listener.mainActivity.beaconManager.exc(localBeacon);
        }
      }
    }
  }
}
