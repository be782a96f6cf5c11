/*
 * Stand-in for the ActiveAD SDK's facade (an ad service is not rebuilt): it hands the ad-list sync
 * on to the SDK code in this tree (SyncManager) and puts a plain banner view in the banner layout.
 */
package com.teldezo.activead.android;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import kr.co.quadano.activeadlib.AdBarView;

import java.util.HashMap;
import java.util.Map;

public class ActiveADManager {
	private static final ActiveADManager instance = new ActiveADManager();

	private SyncManager syncManager;
	private int lastBannerId = 0;
	private final Map<Integer, AdBarView> banners = new HashMap<Integer, AdBarView>();

	public static ActiveADManager getInstance() {
		return instance;
	}

	public synchronized void init(Context context, String serviceSeq, String bannerCode) {
		if (syncManager != null)
			syncManager.stopSync();
		syncManager = new SyncManager(context.getApplicationContext(), serviceSeq, bannerCode);
	}

	public synchronized void setTest(boolean test) {
		syncManager.setTestMode(test);
	}

	public synchronized int createBannerView(Context context) {
		lastBannerId++;
		banners.put(lastBannerId, new AdBarView(context));
		return lastBannerId;
	}

	public synchronized void startSync(Context context, int bannerId) {
		syncManager.startSync();
	}

	public synchronized void attachView(Context context, int bannerId, RelativeLayout bannerLayout, RelativeLayout top) {
		AdBarView view = banners.get(bannerId);
		if (view != null && view.getParent() == null)
			bannerLayout.addView(view, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public void pause(int bannerId) {
	}

	public void resume(int bannerId) {
	}

	/** The plain banner opens no overlay. */
	public boolean isOverlayShown(int bannerId) {
		return false;
	}

	public void hideOverlay(int bannerId) {
	}

	public synchronized void destroy(int bannerId) {
		AdBarView view = banners.remove(bannerId);
		if (view != null && view.getParent() != null)
			((ViewGroup) view.getParent()).removeView(view);
		if (banners.isEmpty() && syncManager != null)
			syncManager.stopSync();
	}

	public synchronized void destroyAll() {
		for (Integer id : banners.keySet().toArray(new Integer[0]))
			destroy(id);
		if (syncManager != null)
			syncManager.stopSync();
	}
}
