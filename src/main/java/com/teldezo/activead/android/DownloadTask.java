/*
 * Streams a URL into dir/download.zip while hashing it with MD5, and stops early when the
 * SyncWorker reports it is no longer running.
 */
package com.teldezo.activead.android;

import com.teldezo.activead.android.net.AdLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;

/**
 * Downloads one sponsor's zip to dir/download.zip and checks its md5. A failed or stopped download,
 * or one whose md5 does not match, leaves no file behind.
 */
class DownloadTask {
	private final SyncWorker worker;

	DownloadTask(SyncWorker worker) {
		this.worker = worker;
	}

	boolean download(int index, String url, String md5, File dir) {
		dir.mkdirs();
		File zip = new File(dir, "/download.zip");
		boolean ok = false;
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			MessageDigest digest = MessageDigest.getInstance("MD5");
			try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(zip)) {
				byte[] buf = new byte[8192];
				int n;
				// Running is checked once per buffer, so a stop takes effect after at most one
				// more read.
				while ((n = in.read(buf)) > 0) {
					if (!worker.isRunning())
						break;
					digest.update(buf, 0, n);
					out.write(buf, 0, n);
				}
			}
			StringBuilder hex = new StringBuilder();
			for (byte b : digest.digest())
				hex.append(String.format("%02x", b));
			// A stop mid-download fails here even if the partial hash matched. The hex is
			// lowercase, but the expected md5 may be in either case.
			ok = worker.isRunning() && hex.toString().equalsIgnoreCase(md5);
			AdLog.debug("DownloadTask", "[" + index + "] " + url + " md5 " + (ok ? "ok" : "failed"));
		} catch (Exception e) {
			AdLog.logException("DownloadTask", "[" + index + "] " + url, e);
		} finally {
			if (connection != null)
				connection.disconnect();
		}
		// Deletion comes after the try, once try-with-resources has closed the output stream.
		if (!ok)
			zip.delete();
		return ok;
	}
}
