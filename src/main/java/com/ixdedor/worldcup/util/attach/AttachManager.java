/*
 * Downloads a URL on a new thread into the public pictures folder, naming the file after the URL's
 * last path segment.
 */
package com.ixdedor.worldcup.util.attach;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.widget.Toast;

import com.ixdedor.worldcup.util.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * Saves a web image to the device's pictures folder.
 */
public class AttachManager {

	/**
	 * The last file fully written; a failed download leaves it unchanged.
	 */
	File lastSaved;

	public void showAttachDialog(final Context context, final String url, String mimeType) {
		final File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		new Thread(new Runnable() {
			@Override
			public void run() {
				String name = Uri.parse(url).getLastPathSegment();
				// A URL with no path segment, such as a bare host, saves as "image", and an
				// existing file of that name is overwritten.
				File file = new File(dir, name == null ? "image" : name);
				try (InputStream in = new URL(url).openStream()) {
					// The folder is made only after the stream opens, so an unreachable URL
					// creates nothing.
					dir.mkdirs();
					try (OutputStream out = new FileOutputStream(file)) {
						byte[] buf = new byte[8192];
						int n;
						while ((n = in.read(buf)) > 0) {
							out.write(buf, 0, n);
						}
					}
					lastSaved = file;
				} catch (Exception e) {
					Logger.error("AttachManager", url, e);
				}
			}
		}).start();
	}
}
