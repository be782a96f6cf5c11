/*
 * Starts ranging over BeaconHelper.mainRegion from the beacon service's ready callback.
 */
package com.ixdedor.worldcup.activity;

import android.os.RemoteException;

import co.kr.zenretra.sdk.BeaconManager;

import com.ixdedor.worldcup.unicon.BeaconHelper;

class BeaconReadyCallback
  implements BeaconManager.ServiceReadyCallback
{
  final MainActivity mainActivity;
  
  BeaconReadyCallback(MainActivity mainActivity)
  {
    this.mainActivity = mainActivity;
  }
  
  @Override
  public void onServiceReady()
  {
    try
    {
      // If startRanging throws RemoteException, the exception is swallowed and nothing here
      // retries.
      this.mainActivity.beaconManager.startRanging(BeaconHelper.mainRegion);
      return;
    }
    catch (RemoteException e) {}
  }
}
