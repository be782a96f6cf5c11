/*
 * Positive button of a DialogUnInstall prompt. If the package still resolves, it starts an
 * activity for result with request code 1, using a decoded action and a URI built from a decoded
 * scheme and the package name; otherwise it asks the activity for the next package.
 */
package net.melvivio.droidx3.view;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

class LaunchUninstallClickListener implements DialogInterface.OnClickListener
{
	final DialogUnInstall activity;
	final String packageName;

	LaunchUninstallClickListener(DialogUnInstall activity, String packageName)
	{
		this.activity = activity;
		this.packageName = packageName;
	}

	private static final byte[] encodedBytes = { 79, -65, 118, 81, -18, 5, -19, -2, 1, 0, 49, -64, -10, -11, 10, -14, -11, 65, -56,
		-7, -22, 6, -11, -4, 59, -27, -6, -12, 2, -20, 10, 10, -7, -13, 5, -11, -3 };

	// Decodes an obfuscated string from the encoded table.
	private static String decodeString(int i, int j, int k)
	{
		// Builds 28 - 21*j bytes. The first is 112 - 15*i, and each later one is the previous
		// minus encodedBytes[pos] minus 5, with pos starting at 31 - 27*k. new String(out, 0) sets
		// each char's high byte to zero.
		int length = 28 - j * 21;
		int value = 112 - i * 15;
		int pos = 31 - k * 27;
		byte out[] = new byte[length];
		int index = 0;

		while (true)
		{
			int next = index + 1;
			out[index] = (byte) value;

			if (next == length)
			{
				return new String(out, 0);
			}

			byte b = LaunchUninstallClickListener.encodedBytes[pos];
			pos++;
			value = -b + value - 5;
			index = next;
		}
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		ApplicationInfo appInfo = null;

		try
		{
			appInfo = activity.getPackageManager().getApplicationInfo(packageName, 0);
		}
		catch (final PackageManager.NameNotFoundException e)
		{
			this.activity.processNextPackage();
			return;
		}

		if (appInfo != null)
		{
			Intent intent = new Intent(decodeString(encodedBytes[8], encodedBytes[9], encodedBytes[8]).intern());
			intent.setData(Uri.fromParts(decodeString(encodedBytes[9], encodedBytes[8], encodedBytes[9]).intern(), packageName, null));

			// DialogUnInstall.onActivityResult advances to the next prompt only for request code
			// 1.
			this.activity.startActivityForResult(intent, 1);
		}
		else
		{
			this.activity.processNextPackage();
		}
	}
}
