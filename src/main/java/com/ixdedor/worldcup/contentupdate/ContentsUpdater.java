/*
 * Runs as a background thread that brings each content folder up to date, either by unpacking the
 * zip bundled in assets or by downloading a newer zip named in the server list. run() compares
 * each folder's stored version and init flag in AppPreferences with the entry findServerItem
 * returns, and queues ContentsUpdateItem objects. It then processes them in order through
 * installLocalContents or downloadContents, which both stage the zip as temp/temp.zip under
 * baseDir and unzip it into a folder named after the content. downloadFile fetches through a
 * client from createHttpClient and can share cookies with the WebView CookieManager. Progress goes
 * to the UpdateListener, which is read as soon as run() begins, so it is set before start().
 */
package com.ixdedor.worldcup.contentupdate;

import android.content.Context;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.ixdedor.worldcup.util.LocaleHelper;
import com.ixdedor.worldcup.util.Logger;
import com.ixdedor.worldcup.util.StringUtils;
import com.ixdedor.worldcup.util.ZipUtils;
import com.ixdedor.worldcup.file.FileUtils;
import com.ixdedor.worldcup.global.AppConfig;
import com.ixdedor.worldcup.global.AppPreferences;
import com.ixdedor.worldcup.global.ContentFolder;
import com.ixdedor.worldcup.json.JsonUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.CookieStore;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.impl.cookie.BasicClientCookie;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends Thread, so each instance does its work once via start(); after a run that had items,
 * run() nulls listener and context.
 */
public class ContentsUpdater extends Thread {

	private UpdateListener listener = null;
	private Context context = null;
	private Boolean enabled = true;
	private File baseDir = null;
	/**
	 * When true, downloadFile copies WebView cookies for the URL's domain into the request and
	 * writes the client's cookies back after a successful download.
	 */
	private boolean withCookies = false;
	/**
	 * Array of objects with key, url, size and version fields; when null, no server entry is
	 * consulted and only asset installs can be queued.
	 */
	private JSONArray serverList = null;
	
	private int itemCount = 0;

	public ContentsUpdater(Context context, JSONArray serverList, File baseDir, boolean withCookies) {
		this.context = context;
		this.serverList = serverList;
		this.baseDir = baseDir;
		this.withCookies = withCookies;
	}

	/**
	 * Uses available() on the opened contents/<folder>.zip stream as the asset's size; logs and
	 * returns 0 when the asset cannot be opened.
	 */
	private long getAssetSize(ContentFolder target) {
		Long count = null;
		InputStream is = null;
		try {
			is = context.getAssets().open("contents/" + target.toString() + ".zip");
			int size = is.available();
			count = new Long(size);
			is.close();
		} catch (IOException e) {
			Logger.error("HrfUpdater", e);
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
				}
			}
		}

		return count == null ? 0 : count;
	}

	/**
	 * http client create
	 */
	private static DefaultHttpClient createHttpClient() {
		// Builds a client whose https sockets come from TlsSocketFactory, with a 30 s connect
		// timeout, a 60 s read timeout and a thread-safe connection manager; if any step throws, a
		// DefaultHttpClient with default settings is returned instead.
		DefaultHttpClient ret = null;
		try {
			TlsSocketFactory sf = TlsSocketFactory.getInstance();
			// TlsSocketFactory's layered createSocket checks the host name with this verifier.
			sf.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);

			HttpParams httpParams = new BasicHttpParams();
			int timeoutConnection = 30000;
			HttpConnectionParams.setConnectionTimeout(httpParams, timeoutConnection);
			int timeoutSocket = 60000;
			HttpConnectionParams.setSoTimeout(httpParams, timeoutSocket);

			SchemeRegistry schemeRegistry = new SchemeRegistry();
			schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
			schemeRegistry.register(new Scheme("https", sf, 443));

			ClientConnectionManager cm = new ThreadSafeClientConnManager(httpParams, schemeRegistry);

			ret = new DefaultHttpClient(cm, httpParams);
		} catch (Exception e) {
			ret = new DefaultHttpClient();
		}
		return ret;
	}

	/**
	 * Downloads the file at the given url into saveFile.
	 */
	private boolean downloadFile(Context context, String urlString, File saveFile, int count) throws IOException {
		// Returns true only for an HTTP 200 response whose written byte count equals the entity's
		// declared Content-Length; a null response or any other status gives false, and I/O errors
		// propagate to the caller. count is passed to onProgress as the item number.
		boolean ret = false;

		InputStream is = null;
		OutputStream os = null;
		String url = urlString;
		Logger.debug("HrfUpdater", "download File url[" + url + "] path[" + saveFile.getAbsolutePath() + "]");
		DefaultHttpClient client = createHttpClient();
		CookieManager cookieMgr = CookieManager.getInstance();

		if (withCookies) {
			CookieStore store = client.getCookieStore();
			// Cookies are looked up under the domain LocaleHelper takes from the URL; nothing is
			// imported when that domain is empty.
			String domain = LocaleHelper.getDomain(url);

			if (!StringUtils.isEmpty(domain)) {
				String cookie = cookieMgr.getCookie(domain);
				Logger.info("HrfUpdater", "before cookieString exists[" + (cookie != null) + "]");
				if (cookie != null) {
					// A WebView cookie string has the form "a=1; b=2"; each part is split at its
					// first '=' only, so a value may itself contain '='.
					String[] strCookies = cookie.split(";");
					if (strCookies != null) {
						// a part without '=' keeps the previous value
						String value = "";
						for (int i = 0; i < strCookies.length; i++) {
							String[] pair = strCookies[i].split("=", 2);
							String name = pair[0];
							if (pair.length > 1)
								value = pair[1];

							if (!StringUtils.isEmpty(name) && !StringUtils.isEmpty(value)) {
								// Parts after a ';' start with a space, so name and value are
								// trimmed before the cookie is built.
								name = name.trim();
								value = value.trim();
								Logger.debug("HrfUpdater", "before cookie name[" + name + "]");
								BasicClientCookie newCookie = new BasicClientCookie(name, value);
								// Scoping each imported cookie to the looked-up domain and path
								// "/" makes the client send it with this request.
								newCookie.setDomain(domain);
								newCookie.setPath("/");
								store.addCookie(newCookie);
							}
						}
					}
				}
			}
		}
		Logger.debug("HrfUpdater", "-----------------------------------------");
		long downLen = 0;
		// The download is requested as a POST with no body.
		HttpPost postRequest = new HttpPost(url);
		try {
			HttpResponse response = client.execute(postRequest);
			if (response == null) {
				Logger.error("HrfUpdater", "http response is null.");
				ret = false;
			} else {
				StatusLine status = response.getStatusLine();

				Logger.debug("HrfUpdater", "status[" + status.toString() + "]");
				if (status.getStatusCode() != HttpURLConnection.HTTP_OK) {
					Logger.error("HrfUpdater", "status[" + status.toString() + "]");
					ret = false;
				} else {
					HttpEntity entity = response.getEntity();
					long contentsLength = entity.getContentLength();
					byte[] buff = new byte[20480];
					is = entity.getContent();
					int len;
					os = new FileOutputStream(saveFile);
					while ((len = is.read(buff)) > 0) {
						os.write(buff, 0, len);
						downLen += len;
						// Percent of the declared length read so far, e.g. 10240 of 40960 bytes
						// gives 25.
						int p = new Double((double) downLen / (double) contentsLength * 100).intValue();
						Logger.info("HrfUpdater", "downLen " + downLen + " contetnsLength " + contentsLength);
						if (listener != null) {
							listener.onProgress(count, p);
						}
					}
					is.close();
					is = null;
					os.flush();
					os.close();
					os = null;

					// Both server-set and imported cookies are written back to the CookieManager
					// as "name=value; path=..." and synced after each one.
					if (this.withCookies) {
						CookieStore store = client.getCookieStore();
						List<Cookie> cookies = store.getCookies();
						if (cookies != null) {
							for (Cookie cookie : cookies) {
								String domain = cookie.getDomain();
								String name = cookie.getName();
								String value = cookie.getValue();

								if (!StringUtils.isEmpty(domain) &&
										!StringUtils.isEmpty(name) &&
										!StringUtils.isEmpty(value)) {
									String cookieString = new StringBuilder()
											.append(cookie.getName()).append("=")
											.append(cookie.getValue())
											.append("; path=")
											.append(cookie.getPath()).toString();

									Logger.debug("HrfUpdater", "after cookie domain [" + cookie.getDomain() + "] name[" + cookie.getName() + "]");
									// 쿠키 셋팅
									cookieMgr.setCookie(cookie.getDomain(), cookieString);
									CookieSyncManager cookieSyncMngr = CookieSyncManager.getInstance();
									if (cookieSyncMngr != null) {
										cookieSyncMngr.sync();
									}
								} else {
									Logger.debug("HrfUpdater", "isEmpty Cookie domain[" + cookie.getDomain() + "] name[" + cookie.getName() + "]");
								}

							}
						}
					}

					// A short or longer body than the declared length yields false, so
					// downloadContents deletes the file.
					ret = contentsLength == downLen;
					Logger.debug("HrfUpdater", "download file done");
				}
			}
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (Exception e) {
				}
			}
			if (os != null) {
				try {
					os.close();
				} catch (Exception e) {
				}
			}
			// Each call builds its own client, so its connection manager is shut down whether the
			// download succeeded or threw.
			client.getConnectionManager().shutdown();
		}

		return ret;
	}

	/**
	 * localContents install
	 */
	private boolean installLocalContents(ContentsUpdateItem target) {
		// Copies the bundled contents/<id>.zip to temp/temp.zip, deletes the current content
		// folder, then unzips into it. A failed copy returns false with the folder untouched; a
		// failed unzip removes the partial folder and returns false, leaving the temp zip for
		// run() to delete with the temp directory.
		boolean ret = false;

		File tempPath = new File(baseDir, "/temp/");
		if (!tempPath.exists())
			tempPath.mkdirs();

		File savePackage = new File(tempPath, "temp.zip");

		if (copyAssetToFile("contents/" + target.contentId.toString() + ".zip", savePackage)) {
			File dirGameData = new File(baseDir, "/" + target.contentId.toString() + "/");
			// Clearing the folder first keeps files from an older version out of the new one.
			FileUtils.deleteRecursively(dirGameData);

			boolean zipResult = ZipUtils.unzip(savePackage, dirGameData);
			if (!zipResult) {
				FileUtils.deleteRecursively(dirGameData);
			} else {
				savePackage.delete();

				Logger.info("HrfUpdater", "****************************************UPDATE currentSize!");
				ret = true;
			}

		}

		return ret;
	}

	/**
	 * download contents
	 */
	private boolean downloadContents(ContentFolder target, String url, int count) {
		// Same staging and unzip steps as installLocalContents, with the zip fetched by
		// downloadFile; exceptions from the download are logged and turned into false.
		boolean ret = false;

		File tempPath = new File(baseDir, "/temp/");
		if (!tempPath.exists())
			tempPath.mkdirs();

		File savePackage = new File(tempPath, "temp.zip");

		// 서버로 부터 다운로드
		try {
			ret = downloadFile(context, url, savePackage, count);
		} catch (Exception e) {
			Logger.error("HrfUpdater", e);
			ret = false;
		}

		if (!ret) {
			// A failed or incomplete download is deleted so no partial zip is unpacked.
			savePackage.delete();
		} else {
			File dirGameData = new File(baseDir, "/" + target.toString() + "/");
			FileUtils.deleteRecursively(dirGameData);

			boolean zipResult = ZipUtils.unzip(savePackage, dirGameData);
			if (!zipResult) {
				FileUtils.deleteRecursively(dirGameData);
				ret = false;
			} else {
				savePackage.delete();

				ret = true;
			}

		}

		return ret;
	}

	private boolean copyAssetToFile(String fileName, File destFile) {
		// Streams the asset into destFile in 1 KB chunks; on any exception the partial destFile is
		// deleted and false returned.
		boolean ret = false;
		InputStream is = null;
		FileOutputStream fos = null;

		try {
			is = context.getAssets().open(fileName);
			fos = new FileOutputStream(destFile);
			byte[] buff = new byte[1024];
			int len;

			while ((len = is.read(buff)) > 0) {
				fos.write(buff, 0, len);
			}

			is.close();
			is = null;

			fos.flush();
			fos.close();
			fos = null;

			ret = true;
		} catch (Exception e) {
			Logger.error("HrfUpdater", "", e);
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
				}
			}
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
				}
			}
		}

		if (!ret && destFile.exists()) {
			destFile.delete();
		}

		return ret;
	}

	private JSONObject findServerItem(ContentFolder folder) {
		// Linear search returning the first entry whose "key" equals the folder name ignoring
		// case; null when serverList is null or nothing matches.
		if (serverList != null) {
			int len = serverList.length();

			for (int i = 0; i < len; i++) {
				JSONObject item = null;
				try {
					item = (JSONObject) serverList.get(i);
				} catch (JSONException e) {
				}

				String key = JsonUtils.getString("key", "", item);
				if (folder.toString().equalsIgnoreCase(key)) {
					return item;
				}
			}
		}

		return null;
	}

	public void setListener(UpdateListener listener) {
		this.listener = listener;
	}

	/**
	 * Builds the update list for every ContentFolder, reports onStart and onItemCount, then
	 * installs or downloads each item, reporting onProgress(item, 0) before and onProgress(item,
	 * 100) after it, and finishes with onComplete.
	 */
	@Override
	public void run() {
		Logger.debug("HrfUpdater", "DownloadContetnsUpdater start!");

		if (listener != null) {
			listener.onStart();
		}

		AppPreferences pref = AppPreferences.getInstance(context);

		ContentFolder[] folders = ContentFolder.values();
		ArrayList<ContentsUpdateItem> updateList = new ArrayList<ContentsUpdateItem>();

		for (ContentFolder folder : folders) {
			// init becomes true once a folder has been installed; the stored version defaults to
			// folder.getCount(), the version recorded for the bundled asset.
			boolean init = pref.getBoolean("contesnt." + folder.toString() + ".init", false);
			int currentVersion = pref.getInt("contesnt." + folder.toString() + ".version", folder.getCount());

			Logger.info("HrfUpdater", folder.toString() + " : init[" + init + "] version[" + currentVersion + "]");

			int serverVersion = -1;
			String url = null;
			long size = 0;

			if (serverList != null) {
				JSONObject serverInfo = findServerItem(folder);
				url = JsonUtils.getString("url", "", serverInfo);
				size = JsonUtils.getLong("size", 0L, serverInfo);
				serverVersion = JsonUtils.getInt("version", -1, serverInfo);
			}

			// A missing server version or url makes the server version equal the current one, so
			// no download is queued for that folder.
			if (serverVersion == -1 || StringUtils.isEmpty(url)) {
				serverVersion = currentVersion;
			}

			// A stored version below folder.getCount() forces reinstallation, e.g. with getCount()
			// 3 and stored 2, server version 2 becomes -1 and the asset is installed at version 3,
			// while server version 4 queues a download of version 4.
			if (currentVersion < folder.getCount()) {
				if (serverVersion < folder.getCount()) {
					serverVersion = -1;
					init = false;
				} else {
					init = false;
				}
			}

			if (currentVersion < serverVersion) {
				// 다운로드
				Logger.info("HrfUpdater", "update");

				// url is non-empty here, since an empty url set serverVersion equal to
				// currentVersion above; a relative path is prefixed with AppConfig.getServerUrl().
				if (!url.startsWith("http://") && !url.startsWith("https://")) {
					url = AppConfig.getServerUrl() + url;
				}

				updateList.add(new ContentsUpdateItem(this, UpdateSource.server, folder, url, serverVersion, size));
			} else {
				if (!init) {
					Logger.info("HrfUpdater", "init");
					// assets 폴더에서 초기화 필요
					long assetSize = getAssetSize(folder);

					// Asset installs record folder.getCount() as their version and the asset size
					// from getAssetSize.
					updateList.add(new ContentsUpdateItem(this, UpdateSource.local, folder, null, folder.getCount(), assetSize));
				} else {
					Logger.info("HrfUpdater", "has no update!");
				}
			}
		}

		if (updateList.size() > 0) {
			itemCount = updateList.size();

			if (listener != null) {
				listener.onItemCount(itemCount);
			}
			try {
				// Pauses 500 ms after reporting the count, and again after each item.
				Thread.sleep(500);
			} catch (Exception e) {
				Logger.error("HrfUpdater", "", e);
			}

			int idx = 0;
			boolean result = true;
			while (idx < updateList.size()) {
				if (listener != null) {
					listener.onProgress(idx + 1, 0);
				}

				ContentsUpdateItem item = updateList.get(idx);

				if (UpdateSource.local == item.source) {
					Logger.info("HrfUpdater", "initializing.....");
					result = installLocalContents(item);
					if (result) {
						// Storing the version and init flag only after a successful install means
						// a failed item is queued again on the next run.
						pref.putInt("contesnt." + item.contentId.toString() + ".version", item.contentId.getCount());
						pref.putBoolean("contesnt." + item.contentId.toString() + ".init", true);
						if (listener != null) {
							listener.onProgress(idx + 1, 100);
						}
					} else {
						// With a listener, a failure reports onError(null) and ends run at once,
						// so neither onComplete nor the temp cleanup happens; without one, the
						// loop moves to the next item.
						if (listener != null) {
							listener.onError(null);
							return;
						}
					}
				} else {
					Logger.info("HrfUpdater", "downloading.....");
					result = downloadContents(item.contentId, item.url, idx + 1);
					if (result) {
						pref.putInt("contesnt." + item.contentId.toString() + ".version", item.version);
						pref.putBoolean("contesnt." + item.contentId.toString() + ".init", true);
						if (listener != null) {
							listener.onProgress(idx + 1, 100);
						}
					} else {
						if (listener != null) {
							listener.onError(null);
							return;
						}
					}
				}
				idx++;
				try {
					Thread.sleep(500);
				} catch (Exception e) {
					Logger.error("HrfUpdater", "", e);
				}
			}

			if (listener != null) {
				listener.onComplete();
			}

			// Removes temp/ and any temp.zip left by a failed unzip.
			FileUtils.deleteRecursively(new File(baseDir, "/temp/"));

			listener = null;
			context = null;
		} else {
			// With nothing queued only onComplete is sent, and listener and context are kept.
			if (listener != null) {
				listener.onComplete();
			}
		}
	}
}
