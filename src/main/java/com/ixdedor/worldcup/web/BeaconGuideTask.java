/*
 * Posted by JsBridge.showBeaconGuide through runOnUiThread; it builds a fresh BeaconManager on the
 * fragment's activity and calls guideView, logging any exception instead of rethrowing it.
 */
package com.ixdedor.worldcup.web;

import co.kr.zenretra.sdk.BeaconManager;

import com.ixdedor.worldcup.util.Logger;

class BeaconGuideTask implements Runnable {
	BeaconGuideTask(JsBridge _bridge) {
		bridge = _bridge;
	}
	final JsBridge bridge;
	@Override
	public void run() {
		BeaconManager manager = new BeaconManager(bridge.owner.getActivity());
		try {
			manager.guideView();
		} catch (Exception e) {
			Logger.error("MyWebViewFrament", e);
		}		
	}
}
