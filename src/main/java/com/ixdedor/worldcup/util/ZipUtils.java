/*
 * Extracts a zip into a directory. The public method opens the file and the stream method writes
 * each entry, and any exception or any entry that resolves outside the directory gives false.
 */
package com.ixdedor.worldcup.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipUtils {
	/** Extracts every entry of the zip into destDir; false on any error or an entry outside destDir. */
	public static boolean unzip(File zip, File destDir) {
		try (InputStream in = new FileInputStream(zip)) {
			return unzip(in, destDir);
		} catch (Exception e) {
			Logger.error("ZipUtils", "unzip " + zip, e);
			return false;
		}
	}

	static boolean unzip(InputStream in, File destDir) throws Exception {
		// The trailing separator stops a sibling such as dest2 from passing the prefix check for
		// dest.
		String root = destDir.getCanonicalPath() + File.separator;
		byte[] buf = new byte[8192];
		try (ZipInputStream zin = new ZipInputStream(in)) {
			ZipEntry entry;
			while ((entry = zin.getNextEntry()) != null) {
				File out = new File(destDir, entry.getName());
				if (!out.getCanonicalPath().startsWith(root)) {
					// Entries written before this one stay on disk.
					return false;
				}
				if (entry.isDirectory()) {
					out.mkdirs();
					continue;
				}
				out.getParentFile().mkdirs();
				try (OutputStream os = new FileOutputStream(out)) {
					int n;
					while ((n = zin.read(buf)) > 0) {
						os.write(buf, 0, n);
					}
				}
			}
		}
		return true;
	}
}
