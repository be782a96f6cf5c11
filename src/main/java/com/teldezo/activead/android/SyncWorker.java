/*
 * Runs one sync pass on its own thread. It loads the saved ad list XML, asks the manager for the
 * server's banner, and builds two lists: stored ads to delete (sponsor gone or MD5 changed) and
 * server entries to download (new or changed). It then rewrites the list file and removes deleted
 * sponsors' folders. Next it downloads, unzips and records each entry in turn, saving the list
 * after each one and pausing a second between them. The running flag, guarded by lock, is checked
 * at the start, before downloads and after each download, so stopSync can end the pass early.
 */
package com.teldezo.activead.android;

import com.teldezo.activead.android.net.AdLog;
import com.teldezo.activead.android.net.AdStorage;
import com.teldezo.activead.android.parser.XmlParser;
import com.teldezo.activead.android.parser.json.ActiveBanner;
import com.teldezo.activead.android.parser.json.AdInfo;
import com.teldezo.activead.android.parser.xml.ADDATA;
import com.teldezo.activead.android.parser.xml.Ad;
import com.teldezo.activead.android.parser.xml.AdBar;
import com.teldezo.activead.android.parser.xml.LandPage;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

class SyncWorker extends Thread {

	private boolean running = true;
	private Object lock = new Object();
	final SyncManager manager;

	SyncWorker(SyncManager manager) {
		super();
		
		this.manager = manager;
	}
	
	final void setRunning(boolean running) {
		synchronized (lock) {
			this.running = running;
		}
	}

	public boolean isRunning() {
		synchronized (lock) {
			return running;
		}
	}

	/**
	 * Canonical paths resolve ".." and links, so a sponsor name such as "../x" fails this test. An
	 * IOException counts as outside.
	 */
	private static boolean isInside(File base, File file) {
		try {
			String basePath = base.getCanonicalPath() + File.separator;
			return file.getCanonicalPath().startsWith(basePath);
		} catch (IOException e) {
			return false;
		}
	}

	@Override
	public void run() {
		AdLog.info("SyncManager", "startSync!!");

		if (!isRunning())
			return;

		File adDir = AdStorage.getAdDir(manager.context, manager.bannerCode);
		File adListFile = AdStorage.getAdListFile(manager.context, manager.bannerCode);
		File bannerContentsDir = AdStorage.getBannerContentsDir(manager.context, manager.bannerCode);

		AdLog.info("SyncManager", "adList path : " + adListFile.getAbsoluteFile());
		ADDATA adData = null;
		if (adListFile != null && adListFile.exists())
			adData = XmlParser.loadAdData(adListFile);

		ActiveBanner destBanner = manager.requestBanner();

		ArrayList<Ad> deleteList = new ArrayList<Ad>();
		ArrayList<AdInfo> downList = new ArrayList<AdInfo>();

		// With a saved list the sync is incremental. Example: saved A (md5 1) and B, server A (md5
		// 2) and C, gives deleteList A, B and downList A, C.
		if (adData != null) {
			if (destBanner != null && destBanner.getAdInfoList() != null) {
				for (AdInfo adInfo : destBanner.getAdInfoList()) {
					Ad ad = manager.findAd(adData.ad, adInfo.getSponser());
					if (ad == null)
						downList.add(adInfo);
					else if (!ad.md5.equalsIgnoreCase(adInfo.getMd5())){
						deleteList.add(ad);
						downList.add(adInfo);
					}
				}

				for (Ad data : adData.ad) {
					AdInfo adInfo = manager.findAdInfo(destBanner.getAdInfoList(), data.sponser);
					if (adInfo == null)
						deleteList.add(data);
				}
			}
		} else {
			// Without a readable list, the whole ad directory is wiped and recreated and every
			// server entry is queued for download.
			manager.deleteRecursively(adDir);
			adDir.mkdirs();

			if (destBanner != null && destBanner.getAdInfoList() != null) {
				for (AdInfo adInfo : destBanner.getAdInfoList())
					downList.add(adInfo);
			}
		}

		if (adData == null)
			adData = new ADDATA();

		for (Ad data : deleteList)
			adData.remove(data);

		// An empty list is removed rather than saved, so the next run takes the full-refresh
		// branch.
		if (adData.ad != null && adData.ad.size() > 0) {
			adListFile.setReadable(false);
			XmlParser.saveAdData(adListFile, adData);
			adListFile.setReadable(true);
		} else {
			adListFile.delete();
		}

		for (Ad data : deleteList) {
			File sponserDir = new File(bannerContentsDir, "/" + data.sponser);
			if (isInside(bannerContentsDir, sponserDir))
				manager.deleteRecursively(sponserDir);
		}

		if (!isRunning())
			return;

		int downloadIndex = 0;
		// downloadIndex is 1 for the first entry and is passed on to DownloadTask.
		for (AdInfo data : downList) {
			downloadIndex++;

			File path = new File(bannerContentsDir, "/" + data.getSponser());
			if (!isInside(bannerContentsDir, path))
				continue;
			// Any earlier content for the sponsor is cleared, so the archive unpacks into an empty
			// folder.
			manager.deleteRecursively(path);

			DownloadTask task = new DownloadTask(this);
			boolean downloadSucceed = task.download(downloadIndex, System.getProperty("activead.server", "https://ads.example") + data.getDownloadUrl(), data.getMd5(), path);
			// An archive that does not unpack whole leaves the ad unavailable.
			downloadSucceed &= manager.unzip(new File(path, "/download.zip"), path);
			// The archive is removed whether or not it unpacked.
			new File(path, "/download.zip").delete();

			// Only entries whose download and unpack both succeeded are recorded. Failed entries
			// stay off the list and are queued again on the next sync while the server still lists
			// them.
			if (downloadSucceed)
				adData.add(new Ad(
						data.getEndDate(),
						data.getReqDownload(),
						data.getDisplayTime(),
						data.getMd5(),
						data.getSponser(),
						new AdBar("moml", data.getAdbarUrl()),
						new LandPage(data.getDisplayType(), data.getLandpageUrl()),
						"Y",
						path.getAbsolutePath()));

			// Saving after each entry keeps the list file matching what is on disk if the pass
			// stops early.
			adListFile.setReadable(false);
			XmlParser.saveAdData(adListFile, adData);
			adListFile.setReadable(true);

			if (!isRunning())
				return;

			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {}
		}
	}
}
