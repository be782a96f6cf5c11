/*
 * Keeps a per-banner ad cache in step with a server. requestBanner posts the service sequence to a
 * list endpoint, parses the JSON reply with Gson and keeps the entry whose banner code matches.
 * startSync runs a SyncWorker thread that compares that entry with the locally stored ad list,
 * using findAd, findAdInfo, deleteRecursively and unzip to drop, fetch and unpack ad content. The
 * synchronized start, stop and test-mode setters share the worker field, so at most one worker
 * runs per manager. Test mode changes only while no worker is alive.
 */
package com.teldezo.activead.android;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.teldezo.activead.android.net.AdLog;
import com.teldezo.activead.android.net.HttpCommunicator;
import com.teldezo.activead.android.parser.json.ActiveAd;
import com.teldezo.activead.android.parser.json.ActiveBanner;
import com.teldezo.activead.android.parser.json.AdInfo;
import com.teldezo.activead.android.parser.xml.Ad;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 서버와 동기화를 담당하는 클래스<br>
 * {@link #startSync()}와 {@link #stopSync()}를 통해 동기화를 시작 종료할 수 있다.
 */
public class SyncManager {
	
	/**
	 * The current sync thread. It is null until the first startSync and is replaced only after the
	 * previous one has finished.
	 */
	private SyncWorker worker = null;
	/**
	 * Read when requestBanner builds the URL; true selects the test list endpoint.
	 */
	private boolean testMode = false;
	Context context = null;
	private String serviceSeq;
	String bannerCode;
	
	protected SyncManager(Context context, String serviceSeq, String bannerCode) {
		this.context = context;
		this.serviceSeq = serviceSeq;
		this.bannerCode = bannerCode;
		
	}
	
	/**
	 * Linear search by sponsor in which the first match wins when sponsors repeat. A null result
	 * means the server no longer lists that sponsor. sponsor must not be null, because equals is
	 * called on it.
	 */
	AdInfo findAdInfo(ArrayList<AdInfo> list, String sponsor) {
		for (AdInfo data : list)
			if (sponsor.equals(data.getSponser()))
				return data;
		return null;
	}

	Ad findAd(List<Ad> list, String sponsor) {
		Iterator<Ad> adIterator = list.iterator();
		while (adIterator.hasNext()) {
			Ad ad = adIterator.next();
			if (sponsor.equals(ad.sponser))
				return ad;
		}
		return null;
	}	
	
	/**
	 * Depth-first: files are deleted before their directory, because File.delete removes only
	 * empty directories. A null path or a path that is not a directory is ignored, so a plain file
	 * passed in is left in place.
	 */
	void deleteRecursively(File path) {
		if (path == null || !path.isDirectory())
			return;

		File []files = path.listFiles();
		for (File file : files) {
			if (file.isDirectory())
				deleteRecursively(file);
			else if (file.isFile()) {
				AdLog.info("SyncManager", "delete file[" + file.getAbsolutePath() + "]");
				file.delete();
			}
		}

		AdLog.info("SyncManager", "delete path[" + path.getAbsolutePath() + "]");
		path.delete();
	}

	boolean unzip(File source, File target) {
		ZipInputStream is = null;
		FileOutputStream os = null;

		boolean ret = false;
		try {
			is= new ZipInputStream(new FileInputStream(source));
			// The trailing separator makes the prefix check exact, so a sibling such as
			// target-other does not count as inside target.
			String targetPath = target.getCanonicalPath() + File.separator;
			for (ZipEntry entry = is.getNextEntry(); entry != null; entry = is.getNextEntry()) {
				AdLog.debug("SyncManager", "enrty : " + entry.getName() + " isDirectory" + entry.isDirectory());
				File file = new File(target, entry.getName());
				AdLog.debug("SyncManager", "path : " + file.getAbsolutePath());
				// entries that would end up outside the target directory are skipped
				if (!file.getCanonicalPath().startsWith(targetPath))
					continue;
				if (entry.isDirectory()) {
					if (!file.exists())
						file.mkdirs();
					continue;
				}

				// Entries can arrive without their directory entries, so missing parent folders
				// are created on demand.
				File parent = file.getParentFile();
				if (!parent.exists())
					parent.mkdirs();

				os = new FileOutputStream(file);
				byte [] buf = new byte[1024];
				while (true) {
					int read = is.read(buf);
					// A read of zero or less ends the current entry, and closeEntry positions the
					// stream for getNextEntry.
					if (read <= 0) {
						is.closeEntry();
						break;
					}

					os.write(buf, 0, read);
				}

				os.flush();
				os.close();
				os = null;
			}
			is.close();
			is = null;

			// Reached only when every entry was processed without an exception. Any failure
			// returns false and may leave part of the archive already written.
			ret = true;
		} catch (Exception e) {
			AdLog.logException("SyncManager", "", e);
		} finally {
			if (os != null)
				try { os.close(); } catch (IOException e) {}

			if (is != null) {
				try { is.closeEntry(); } catch (IOException e) {}
				try { is.close(); } catch (IOException e) {}
			}
		}

		return ret;
	}
	
	final ActiveBanner requestBanner() {
		String text = null;
		try {
			ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("service_seq", serviceSeq));
			// The base host comes from the activead.server system property, with a built-in
			// default; test mode picks the test list page.
			String url = System.getProperty("activead.server", "https://ads.example") + (testMode ? "/ReqTestADListData.jsp" : "/ReqADListData.jsp");
			HttpCommunicator communicator = new HttpCommunicator(url);
			communicator.setMethod("POST");
			communicator.setParams(params);
			text = communicator.send();
		} catch (Exception e) {
			e.printStackTrace();
		}

		ActiveBanner banner = null;
		// A null or empty body, including the case where the request threw, yields a null banner.
		if (TextUtils.isEmpty(text))
			AdLog.error("SyncManager", "");

		else {
			Gson gson = new Gson();
			ActiveAd ad = null;
			try {
				ad = gson.fromJson(text, ActiveAd.class);
			} catch (Exception e) {
				e.printStackTrace();
			}

			// Every candidate is scanned and the last one with a matching bannerCode is kept. If
			// none matches, the result stays null.
			if (ad != null)
				for (ActiveBanner candidate : ad.getActiveBannerList())
					if (bannerCode.equals(candidate.getBannerCode()))
						banner = candidate;
		}
		return banner;
	
	}
	
	/**
	 * Ignored while a worker is alive, so the endpoint cannot change in the middle of a sync.
	 */
	protected synchronized void setTestMode(boolean testMode) {
		if (worker == null || !worker.isAlive())
			this.testMode = testMode;
	}

	/**
	 * 동기화를 동작시킨다.
	 */
	protected synchronized boolean startSync() {
		boolean result = false;
		
		// A still-running worker makes this a no-op that returns false; a finished worker is
		// replaced by a fresh thread.
		if(worker == null || !worker.isAlive()) {
			worker = new SyncWorker(this);
			worker.start();
			result = true;
		}
		
		return result;
	}

	/**
	 * 동기화를 중단한다.
	 */
	protected synchronized boolean stopSync() {
		// Only clears the worker's running flag. The worker checks that flag between steps, so a
		// download already in progress still finishes. Returns true even when there is no worker.
		if(worker != null) {
			worker.setRunning(false);
		}
		return true;
	}
}
