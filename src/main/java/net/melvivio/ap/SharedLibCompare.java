/*
 * Compares the app's native libraries by message digest: files copied out of the installed APK are
 * checked against files under a directory built from the package name. integrityCheckSo extracts
 * matching APK entries into a cache subdirectory and lists both trees with collectFiles. It hashes
 * the package-side files whose paths end in a decoded suffix, pairs each extracted file with one
 * of them by relative path, hashes it, and reduces the per-pair results to one code before
 * deleting the copy. Every path, suffix, algorithm name and log tag comes from decodeString
 * reading the shared encodedTable.
 */
package net.melvivio.ap;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class SharedLibCompare {
	// apk 패키지 안에 라이브러리 무결성 검증을 위한 알고리즘을 탑재한 클래스

	private static final byte[] encodedTable = {95, -121, -53, -85, -49, -2, 30, -36, 1, -7, 13, 0, -19, 10, -85, 8, -19, 19, 67,
			-28, 24, -71, 2, -1, -53, -17, 11, 0, -4, -7, 1, 52, -63, 1, 5, 49, 7, 13, -5, 15, -1, -53, -17, 11, 0, -4,
			-7, 1, -29, -10, -5, 5, -1, 66, -86, 3, 77, -70, -3, -9, 5, -17, 13, 67, -72, -5, -5, 5, 41, 24, -1, -53,
			-17, 11, 0, -4, -7, 1, 52, -63, 1, 5, 49, -52, -19, 3, 6, 2, -3, -9, 58, -75, 61, -44, 48, -28, -2, 24, -55,
			1, -21, 17, 48, -55, 1, -21, 17, 48, -7, 8, -22, 86, -28, 24, 1, 5, 49, -1, -53, -17, 11, 0, -4, -7, 1, 52,
			-63, 1, 5, 49, -52, -19, 3, 6, 2, -3, -9, 56, -19, 3, 6, 2, -3, -9, 58, -75, 61, -44, -1, -53, -17, 11, 0,
			-4, -7, 1, 52, -63, 1, 5, 49, -75, 62, 0, 5, -1, -53, -17, 11, 0, -4, -7, 1, 52, -63, 1, 5, 49};
	/**
	 * Only read in this class, as an arithmetic base for decodeString arguments.
	 */
	private static int seedKey = 0x85;

	/**
	 * Runs the whole check synchronously: extraction, two directory walks, one digest per library
	 * on each side, then cleanup, so its cost grows with the number and size of libraries.
	 */
	@SuppressLint("SdCardPath")
	public static int integrityCheckSo(Context context) {

		// Returns -1 if the package info is missing, if setup or extraction throws, if no library
		// matched on both sides, or if a digest failed. Returns 1 on the first mismatch and 0 only
		// when every matched pair has equal digests.
		int result = -1;
		PackageManager pm = context.getPackageManager();
		String packageName = context.getPackageName();

		PackageInfo packageInfo = null;
		try {
			// Flags 0 asks for basic info only; on NameNotFoundException packageInfo stays null
			// and the method falls through to return -1.
			packageInfo = pm.getPackageInfo(packageName, 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		if (packageInfo != null) {
			ApplicationInfo apInfo = packageInfo.applicationInfo;
			try {

				String apkPath = apInfo.sourceDir;
				// The same decodeString arguments are used again for cleanup, so the directory
				// created here is the one removed at the end.
				String copyPath = context.getCacheDir() + decodeString(seedKey + 5, encodedTable[15], encodedTable[39]);
				File tempDir = new File(copyPath);

				// A leftover directory from an earlier run is removed so stale files are not
				// compared; if deletion throws, the outer catch returns -1.
				if (tempDir.exists()) {
					deleteRecursive(tempDir);
				}
				// The mkdir result is not checked; if it fails, the later FileOutputStream throws
				// and the method returns -1.
				tempDir.mkdir();

				// extract the matching apk entries into the temporary directory
				ZipInputStream zipStream = null;
				// An IOException here is logged and leaves the result undetermined, since the
				// libraries not yet extracted would go unchecked.
				try {
					zipStream = new ZipInputStream(new FileInputStream(apkPath));
					byte[] buffer = new byte[1024];
					ZipEntry entry;
					while ((entry = zipStream.getNextEntry()) != null) {
						// Only non-directory entries whose names start with a decoded prefix are
						// written, each under its own entry name, so the APK's directory layout is
						// mirrored inside tempDir.
						if (entry.getName().startsWith(decodeString(64, encodedTable[55], encodedTable[56] - 1)) && !entry.isDirectory()) {
							File outFile = new File(tempDir + File.separator + entry.getName());
							// Parents are created on demand because a file entry can appear
							// without a separate directory entry before it.
							if (!new File(outFile.getParent()).exists()) {
								new File(outFile.getParent()).mkdirs();
							}
							FileOutputStream outStream = new FileOutputStream(outFile);
							try {
								int read;
								// On a ZipInputStream, read returns -1 at the end of the current
								// entry, so this copies exactly one entry.
								while ((read = zipStream.read(buffer)) > 0) {
									outStream.write(buffer, 0, read);
								}
							} finally {
								outStream.close();
							}
						}
					}
				} catch (IOException e) {
					e.printStackTrace();
					// Returning here still runs the finally block, so the stream is closed.
					return result;
				} finally {
					if (zipStream != null) {
						try {
							zipStream.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			} catch (Exception e) {
				return result;
			}

			String targetPath = context.getCacheDir() + decodeString(encodedTable[10], -encodedTable[59], encodedTable[39]);

			ArrayList<String> extractedFiles = new ArrayList<String>();

			// The list receives directory paths as well as file paths, in listing order.
			collectFiles(new File(targetPath), extractedFiles);

			String packagePath = decodeString(80, encodedTable[13], encodedTable[39]) + context.getPackageName() + decodeString(-encodedTable[28], -encodedTable[28], encodedTable[39]);

			ArrayList<String> packageFiles = new ArrayList<String>();
			collectFiles(new File(packagePath), packageFiles);

			ArrayList<CompareSoData> compareList = new ArrayList<CompareSoData>();

			for (Iterator<String> iterator = packageFiles.iterator(); iterator.hasNext();) {

				String packageFilePath = iterator.next();
				// Stripping the same prefix used for packagePath leaves the path relative to that
				// directory, which becomes the label that extracted files must match.
				String relativePath = packageFilePath.replace(decodeString(80, encodedTable[13], encodedTable[39]) + context.getPackageName() + decodeString(-encodedTable[28], -encodedTable[28], encodedTable[39]), "");

				// Only paths ending in the decoded suffix get an entry; if hashing fails here,
				// originalDigest stays null and the entry later scores -1.
				if (relativePath.endsWith(decodeString(seedKey | 0x18, encodedTable[22], encodedTable[22] | 0xc))) {

					CompareSoData packageData = new CompareSoData();
					packageData.label = relativePath;
					packageData.originalFile = new File(packageFilePath);
					packageData.originalDigest = computeFileDigest(packageData.originalFile, decodeString(142, encodedTable[22], 45));
					compareList.add(packageData);

				}

			}

			for (Iterator<String> iterator = extractedFiles.iterator(); iterator.hasNext();) {
				String extractedPath = iterator.next();
				Log.d(decodeString(140, encodedTable[22], encodedTable[94]), extractedPath);
				Log.d(decodeString(140, encodedTable[22], encodedTable[94]), extractedPath.startsWith(context.getCacheDir() + decodeString(155, encodedTable[10], encodedTable[39])) + "");

				if (extractedPath.startsWith(context.getCacheDir() + decodeString(155, encodedTable[10], encodedTable[39]))) {
					String relativePath;
					// The CPU ABI chooses which decoded cache prefixes are stripped; the first
					// branch tries one extra prefix before falling back to the same two as the
					// else branch.
					if (Build.CPU_ABI.equals(decodeString(encodedTable[68] - 1, encodedTable[13], encodedTable[53] - 1))) {
						if (extractedPath.contains(context.getCacheDir() + decodeString(108, encodedTable[20] + 1, encodedTable[39]))) {
							relativePath = extractedPath.replace(context.getCacheDir() + decodeString(108, encodedTable[20] + 1, encodedTable[39]), "");
						} else if (extractedPath.contains(context.getCacheDir() + decodeString(encodedTable[92], -encodedTable[100], encodedTable[39]))) {
							relativePath = extractedPath.replace(context.getCacheDir() + decodeString(encodedTable[92], -encodedTable[100], encodedTable[39]), "");
						} else {
							relativePath = extractedPath.replace(context.getCacheDir() + decodeString(encodedTable[6], encodedTable[101], encodedTable[39]), "");
						}
					} else {
						if (extractedPath.contains(context.getCacheDir() + decodeString(encodedTable[92], -encodedTable[100], encodedTable[39]))) {
							relativePath = extractedPath.replace(context.getCacheDir() + decodeString(encodedTable[92], -encodedTable[100], encodedTable[39]), "");
						} else {
							relativePath = extractedPath.replace(context.getCacheDir() + decodeString(encodedTable[6], encodedTable[101], encodedTable[39]), "");
						}
					}
					// The first entry with an equal label is filled in, and matched is not
					// checked, so a later extracted file with the same relative path would
					// overwrite the same entry.
					for (Iterator<CompareSoData> iterator1 = compareList.iterator(); iterator1.hasNext();) {
						CompareSoData compareData = iterator1.next();
						if (compareData.label.equals(relativePath)) {
							compareData.matched = true;
							compareData.extractedFile = new File(extractedPath);
							compareData.extractedDigest = computeFileDigest(compareData.extractedFile, decodeString(142, encodedTable[22], 45));
							break;
						}
					}
				}
			}
			// keep only the entries found both in the package and in the extracted copy
			for (int i = compareList.size() - 1; i >= 0; i--) {
				Log.d(decodeString(140, encodedTable[22], encodedTable[94]), decodeString(-encodedTable[57], encodedTable[86], 73) + i + decodeString(seedKey | 0x20, encodedTable[15], encodedTable[15] + 4) + compareList.size() + decodeString(83, encodedTable[55], encodedTable[11]) + compareList.get(i).label);
				if (!compareList.get(i).matched) {
					compareList.remove(i);
				}
			}
			// A null extractedDigest compares unequal, giving 1. The shared result set here is
			// overwritten by the next loop, and if the list is empty it keeps its initial -1.
			for (Iterator<CompareSoData> iterator3 = compareList.iterator(); iterator3.hasNext();) {
				CompareSoData compareData = iterator3.next();
				if (compareData.originalDigest != null) {
					if (compareData.originalDigest.equals(compareData.extractedDigest)) {
						compareData.result = 0;
						result = 0;
					} else {
						compareData.result = 1;
						result = 1;
					}
				} else {
					compareData.result = -1;
					result = -1;
				}
			}
			// the first non-zero result decides the outcome
			for (Iterator<CompareSoData> iterator3 = compareList.iterator(); iterator3.hasNext();) {
				CompareSoData compareData = iterator3.next();
				// Example: per-entry results 0, 1, -1 give a return of 1; if every entry is 0, the
				// method returns 0.
				result = compareData.result;
				if (result != 0) {
					break;
				}
				Log.d(decodeString(174, -encodedTable[59], seedKey >>> 2), decodeString(encodedTable[11], encodedTable[11], encodedTable[11] | 0x3b) + compareList.indexOf(compareData) + decodeString(encodedTable[10], encodedTable[11], encodedTable[92]));
				Log.d(decodeString(174, -encodedTable[59], seedKey >>> 2), compareData.toString());
			}
			File tempFile = new File(context.getCacheDir() + decodeString(seedKey + 5, encodedTable[15], encodedTable[39]));

			try {
				// If deletion fails, the already computed result is still returned.
				deleteRecursive(tempFile);
			} catch (IOException e) {
				e.printStackTrace();
				return result;
			}
			return result;
		}
		return result;
	}

	/**
	 * Walks depth first, adding each directory's path before its contents. A non-directory
	 * argument adds nothing. The count covers only plain files at this level, since recursive
	 * counts are discarded, and the caller ignores it.
	 */
	private static int collectFiles(File file, ArrayList<String> list) {
		int i = 0;
		if (file.isDirectory()) {
			String[] names = file.list();
			for (int j = 0; j < names.length; j++) {
				// The decoded separator joins the parent path and child name, and the same joined
				// string is what gets added to the list.
				File tmpFile = new File(file.getAbsolutePath() + decodeString(83, encodedTable[11], encodedTable[39]) + names[j]);
				if (tmpFile.isDirectory()) {
					list.add(file.getAbsolutePath() + decodeString(83, encodedTable[11], encodedTable[39]) + names[j]);
					collectFiles(tmpFile, list);
				} else {
					list.add(file.getAbsolutePath() + decodeString(83, encodedTable[11], encodedTable[39]) + names[j]);
					i++;
				}
			}
		}
		return i;
	}

	/**
	 * Each call builds lastIndex + 1 chars: the first is seed + 32, and each next one is the
	 * previous value minus encodedTable[178 - startKey + k] minus 2. So lastIndex must be at least
	 * 0, and 178 - startKey + lastIndex - 1 must stay inside encodedTable.
	 */
	private static String decodeString(int startKey, int lastIndex, int seed) {
		int value = seed + 32;
		byte[] decoded = new byte[lastIndex + 1];
		int index = 178 - startKey;

		int i = 0;
		while (true) {

			decoded[i] = (byte) value;

			// Exits before any table read once lastIndex + 1 bytes are filled, so lastIndex 0
			// yields one char and reads no entry.
			if (++i == decoded.length) {
				// With high byte 0, this deprecated constructor maps each byte to one char in the
				// range 0 to 255.
				return new String(decoded, 0);
			}

			// The value is an int, and the byte cast above keeps only its low 8 bits, so results
			// outside the byte range wrap.
			value = value - encodedTable[index] - 2;

			index++;
		}

	}

	/**
	 * Returns the digest as lowercase hex through BigInteger, or null on any exception such as an
	 * unknown algorithm or an unreadable file. BigInteger drops leading zero digits, so a digest
	 * starting with 0x0a yields a string starting with "a". Both sides use this same conversion,
	 * so equal digests still give equal strings.
	 */
	private static String computeFileDigest(File file, String algorithm) {
		String result = null;

		InputStream instream = null;
		try {
			byte[] buffer = new byte[8192];
			int i = 0;

			MessageDigest messageDigest = MessageDigest.getInstance(algorithm);
			messageDigest.reset();
			instream = new FileInputStream(file);

			// read returns -1 at end of stream, which ends the loop.
			while ((i = instream.read(buffer)) > 0) {
				messageDigest.update(buffer, 0, i);
			}

			byte[] digest = messageDigest.digest();
			BigInteger bi = new BigInteger(1, digest);
			result = bi.toString(16);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (instream != null) {
				try {
					instream.close();
				} catch (IOException e) {
				}
			}
		}
		return result;
	}

	/**
	 * Children are deleted first because File.delete fails on a non-empty directory. The first
	 * failed delete throws a FileNotFoundException carrying a decoded message and the path, and
	 * that stops the remaining deletions.
	 */
	private static void deleteRecursive(File fileOrDirectory) throws FileNotFoundException {

		if (fileOrDirectory.isDirectory())
			for (File child : fileOrDirectory.listFiles())
				deleteRecursive(child);

		if (!fileOrDirectory.delete()) {
			throw new FileNotFoundException(decodeString(seedKey - 3, -encodedTable[110], 38) + fileOrDirectory);
		}

	}

}
