/*
 * Walks the user through one prompt per package held in scan cache 1 or cache 3, chosen by the
 * autoScan extra of the launching intent. onCreate copies the package names into pendingPackages
 * and shows the first prompt. The positive button goes through LaunchUninstallClickListener, which
 * starts an activity for result with request code 1. The negative button, results with that code
 * and failed lookups all call processNextPackage, so currentIndex moves once per prompt. After the
 * last entry, cached results whose packages are gone are removed, a service is messaged, and the
 * activity finishes with no animation.
 */
package net.melvivio.droidx3.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.melvivio.droidx3.apk.DroidXApkService;
import net.melvivio.droidx3.common.DXLog;
import net.melvivio.droidx3.common.ScanCache;
import net.melvivio.droidx3.engine.ScanResult;
import net.melvivio.droidx3.library.com.ixdedor.worldcup.DroidXLibraryService;

public class DialogUnInstall extends Activity
{
	private final String tag = DialogUnInstall.class.getSimpleName();

	/**
	 * Package names in cache iteration order, filled once in onCreate and only read afterwards.
	 */
	private List<String> pendingPackages = null;
	/**
	 * Index of the prompt on screen; -1 until the first prompt is shown.
	 */
	private int currentIndex = -1;
	/**
	 * Set to the list size minus one, so an empty cache gives -1, which currentIndex is never
	 * below.
	 */
	private int lastIndex = 0;

	private String dialogTitle = null;
	private String dialogMessage = null;
	private String positiveLabel = null;
	private String negativeLabel = null;

	/**
	 * The service's autoScan flag, read from the launching intent and defaulting to true. Selects
	 * cache 1 or cache 3 in onCreate.
	 */
	private boolean autoScan = true;

	/**
	 * Read only by decodeString, where each char is the previous one plus an entry plus 1783;
	 * entry 0 also serves directly as an argument to one call.
	 */
	private static final short encodedStrings[] = { 51, 21, -128, -29, -1782, -1785, -1792, -1778, -1790, -1772, -1790, -1770,
			-1781, -1804, -1768, -1782, -1763, -1808, -1769, -1795, -1772, -1772, -1805, -1766, -1796, -1789, -1764,
			-1796, -1775, -1781, -1776, -1800, -1789, -1762, -1778, -1792, -1794, -1790, -1788, -1778, -1778, -1782,
			-1802, -1772, -1783, -1796, -1762, -1794, -1772, -1791, -1790, -1790, -1788, -1778, -1778, -1782, -1802,
			-1772, -1783, -1796, -1769, -1791, -1769, -1783, -1801, -1777, -1785, -5588, -1772, -1790, -1770, -1781,
			-1804, -1757, -1803, -1769, -2915, -5579, -2171, 18069, -12819, -9119, -4443, 697, 2261, 12725, -19195,
			-5735, 117, 2745, -2570, -5860, -1755, 18003, -1819, -18004, 120, 12557, -12735, -6515, -7475, 3870, -5860,
			-2931, 19196, -1836, -1753, -17915, 1597, -8499, 17677, -13295, -2427, -3547, 12163, -1809, -1778, -1756,
			-1806, -1763, -1808, -1781, -1781, -1766, -1794, -1777, -1784, -1763, -1808, -1773, -1778, -1775, -1790,
			-1787, -1789, -1763, -1808, -1773, -1778, -1775, -1790, -1787, -1789, -1789, -1781, -1772, -1783, -2915,
			-5579, -2171, 18069, -12819, -9119, -4443, 697, 16769, -18026, 120, -1756, -1763, -1772, -1772, -1805,
			-1766, -1796, -1852, -1730, -1758, -1820, -1746, -1778, -1782, -1802, -1772, -1783, -1858, -1783, -1783,
			-4947 };

	/**
	 * Non-final and combined with constants by bitwise AND to form decodeString arguments, so
	 * changing it changes which strings are decoded.
	 */
	private static int mask = 246;

	/**
	 * Shows the next prompt, or when none remain, prunes uninstalled entries from the cache the
	 * prompts came from (1 or 3), messages the service for the current cache mode, and finishes.
	 * Reached from both buttons, from uninstall results and from lookup failures.
	 */
	final void processNextPackage()
	{
		// With an empty list both sides are -1, so the test holds and cleanup runs at once instead
		// of indexing the list.
		if (currentIndex >= lastIndex || pendingPackages.get(currentIndex + 1) == null)
		{
			// These are parallel lists, so packages.get(i) belongs to the cache key ids.get(i);
			// removal below needs the key, not the package name.
			List<String> packages = new ArrayList<String>();
			List<String> ids = new ArrayList<String>();

			if (this.autoScan)
			{
				Map<String, ScanResult> cache = ScanCache.getCacheFor(1);

				for (Map.Entry<String, ScanResult> set : cache.entrySet())
				{
					packages.add(set.getValue().getPackageName());
					ids.add(set.getKey());
				}
			}
			else
			{
				Map<String, ScanResult> cache = ScanCache.getCacheFor(3);
				for (Map.Entry<String, ScanResult> set : cache.entrySet())
				{
					packages.add(set.getValue().getPackageName());
					ids.add(set.getKey());
				}
			}

			// Drop cached results whose packages are no longer installed
			for (int i = 0; i < ids.size(); i++)
			{
				String packageName = packages.get(i);

				// getPackageInfo is called only for its NameNotFoundException; the info it returns
				// is discarded.
				try
				{
					this.getApplicationContext().getPackageManager().getPackageInfo(packageName, 0);
				}
				catch (PackageManager.NameNotFoundException nnfe)
				{
					// Removing from the cache here is possible because the loop walks the copied
					// ids list, not the cache's entry set.
					ScanCache.getCacheFor(this.autoScan ? 1 : 3).remove(ids.get(i));
				}
			}

			// Mode 1 messages DroidXApkService and any other mode DroidXLibraryService; if
			// getInstance returns null, no message is sent, but the activity still finishes.
			if (ScanCache.getCacheMode() == 1)
			{
				DroidXApkService serviceInstance = DroidXApkService.getInstance();

				if (serviceInstance != null)
				{
					Bundle b = new Bundle();
					// Both messages carry the int 48 and the autoScan flag, under the same key
					// that onCreate reads the extra with; only this one adds a third string entry.
					b.putInt(decodeString(59, 7, 54769), 48);
					b.putBoolean(decodeString(mask & 0x3ab, mask & 0x1d, 54769), this.autoScan);
					b.putString(decodeString(encodedStrings[0], 7, 54769), decodeString(43, 11, 54769));
					serviceInstance.sendMessage(b);
				}
			}
			else
			{
				DroidXLibraryService serviceInstance = DroidXLibraryService.getInstance();

				if (serviceInstance != null)
				{
					Bundle b = new Bundle();
					b.putInt(decodeString(59, 7, 54769), 48);
					b.putBoolean(decodeString(mask & 0x3ab, mask & 0x1d, 54769), this.autoScan);
					serviceInstance.sendMessage(b);
				}
			}

			finishActivity();

		}
		else
		{
			// Incrementing before showing keeps currentIndex pointing at the prompt on screen.
			this.currentIndex++;

			showUninstallDialog(this.pendingPackages.get(this.currentIndex));
		}
	}

	// Decodes an obfuscated string from the encoded table.
	private static String decodeString(int i, int j, int k)
	{
		// Builds j + 2 chars, interned. The first is 54869 - k, and each later one adds
		// encodedStrings[pos] + 1783 to the previous, with pos starting at 177 - i and moving one
		// entry per char; for example j = 7 gives 9 chars.
		int value = 54869 - k;
		int pos = 177 - i;
		int length = j + 2;
		int index = 0;
		char chars[] = new char[length];
		int last = length - 1;

		while (true)
		{
			// The char cast keeps only the low 16 bits, so sums outside 0..65535 wrap around.
			chars[index] = (char) value;
			pos++;

			if (index == last)
			{
				return new String(chars).intern();
			}

			index++;
			value = encodedStrings[pos] + value + 1783;
		}
	}

	private void showUninstallDialog(String packageName)
	{
		ApplicationInfo appInfo = null;

		try
		{
			// A package that no longer resolves is skipped by calling processNextPackage, so
			// several missing packages in a row recurse once each.
			appInfo = getPackageManager().getApplicationInfo(packageName, 0);
		}
		catch (final PackageManager.NameNotFoundException e)
		{
			this.processNextPackage();
			return;
		}

		if (appInfo != null)
		{
			String appLabel = (String) appInfo.loadLabel(this.getPackageManager());
			// The strings are reloaded for every prompt because the message gets this app's label
			// substituted into it.
			this.loadDialogStrings(appLabel);

			AlertDialog.Builder uninstallDialog = new AlertDialog.Builder(this);
			uninstallDialog.setTitle(this.dialogTitle);
			uninstallDialog.setMessage(this.dialogMessage);
			uninstallDialog.setPositiveButton(this.positiveLabel, new LaunchUninstallClickListener(this, packageName));
			uninstallDialog.setNegativeButton(this.negativeLabel, new UninstallNextListener(this));
			// Not cancelable, so the user can only move on through one of the two buttons, and
			// each of them calls back into this activity.
			uninstallDialog.setCancelable(false);
			uninstallDialog.show();
		}
		else
		{
			this.processNextPackage();
		}
	}

	private void finishActivity()
	{
		this.finish();
		// Zero ids turn off the exit animation; the call follows finish() so that it applies to
		// this activity's exit.
		this.overridePendingTransition(0, 0);
	}

	private void loadDialogStrings(String appName)
	{
		// Each string is looked up by a decoded resource name and type in this package.
		// getIdentifier returns 0 for an unknown name, getString(0) then throws, and the catch
		// stores an empty value for the fallback below.
		try
		{
			this.dialogTitle = getString(getResources().getIdentifier(decodeString(141, 13, 54752), decodeString(174, 4, 54754), getPackageName()));
		}
		catch (Exception e)
		{
			this.dialogTitle = "";
		}

		try
		{
			this.dialogMessage = getString(getResources().getIdentifier(decodeString(127, 15, 54752), decodeString(174, 4, 54754), getPackageName()));
		}
		catch (Exception e)
		{
			this.dialogMessage = "";
		}

		try
		{
			this.positiveLabel = getString(getResources().getIdentifier(decodeString(110, 7, 54772), decodeString(174, 4, 54754), getPackageName()));
		}
		catch (Exception e)
		{
			this.positiveLabel = "";
		}

		try
		{
			this.negativeLabel = getString(getResources().getIdentifier(decodeString(169, mask & 0xf, 54772), decodeString(174, 4, 54754), getPackageName()));
		}
		catch (Exception e)
		{
			this.negativeLabel = "";
		}

		// A blank value counts as missing, so a resource holding only whitespace also falls back
		// to a decoded default.
		if (this.dialogTitle == null || this.dialogTitle.trim().equals(""))
		{
			this.dialogTitle = decodeString(31, 10, 3837);
		}

		if (this.dialogMessage == null || this.dialogMessage.trim().equals(""))
		{
			this.dialogMessage = decodeString(mask & 0x16f, 42, 3837);
		}

		if (this.positiveLabel == null || this.positiveLabel.trim().equals(""))
		{
			this.positiveLabel = decodeString(111, 0, 0);
		}

		if (this.negativeLabel == null || this.negativeLabel.trim().equals(""))
		{
			this.negativeLabel = decodeString(0, 0, 2157);
		}

		// String.replace substitutes the app label for every occurrence of the decoded
		// placeholder, not just the first.
		this.dialogMessage = this.dialogMessage.replace(decodeString(mask & 0x1d, 0, 54832), appName);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		DXLog.logDebug(tag, decodeString(19, 18, 54792));

		// Only request code 1, the one LaunchUninstallClickListener uses, advances the walk.
		// resultCode is ignored, so the next prompt appears however the started activity ended.
		switch (requestCode)
		{

		case 1:
			this.processNextPackage();
			break;

		default:
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// Must come before any content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// A transparent background with no dimming means only the AlertDialog appears over the
		// previous screen.
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

		this.autoScan = getIntent().getBooleanExtra(decodeString(mask & 0x3ab, mask & 0x1d, 54769), true);
		this.pendingPackages = new ArrayList<String>();

		Map<String, ScanResult> cacheMap = null;

		if (this.autoScan)
		{
			cacheMap = ScanCache.getCacheFor(1);

			for (Map.Entry<String, ScanResult> result : cacheMap.entrySet())
			{
				ScanResult scanResult = result.getValue();
				this.pendingPackages.add(scanResult.getPackageName());
			}

			// An empty cache leaves lastIndex at -1, and the check below then finishes at once.
			this.lastIndex = this.pendingPackages.size() - 1;
		}
		else
		{
			cacheMap = ScanCache.getCacheFor(3);

			for (Map.Entry<String, ScanResult> result : cacheMap.entrySet())
			{
				ScanResult scanResult = result.getValue();
				this.pendingPackages.add(scanResult.getPackageName());
			}

			this.lastIndex = this.pendingPackages.size() - 1;
		}

		// This is the inverse of the test in processNextPackage. Because currentIndex is -1 here,
		// the first package is shown unless the list is empty or its first entry is null.
		if (currentIndex < lastIndex && pendingPackages.get(currentIndex + 1) != null)
		{
			currentIndex++;
			showUninstallDialog(pendingPackages.get(currentIndex));
		}
		else
		{
			finishActivity();
		}
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}
}
