/*
 * Stops a service by the route that matches the cache mode, then dismisses the dialog. In mode 1
 * it calls stopService with an intent named by DialogNotificationServiceStop.serviceClassName; in
 * any other mode it calls DroidXLibraryManager's stopService.
 */
package net.melvivio.droidx3.view;

import android.content.DialogInterface;
import android.content.Intent;

import net.melvivio.droidx3.common.ScanCache;
import net.melvivio.droidx3.manager.library.DroidXLibraryManager;

class StopServiceClickListener implements DialogInterface.OnClickListener
{
	final DialogNotificationServiceStop serviceDialog;

	StopServiceClickListener(DialogNotificationServiceStop serviceDialog)
	{
		this.serviceDialog = serviceDialog;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		if (ScanCache.getCacheMode() == 1)
		{
			Intent serviceIntent = new Intent(DialogNotificationServiceStop.serviceClassName);
			this.serviceDialog.stopService(serviceIntent);
		}
		else
		{
			DroidXLibraryManager.getInstance().stopService();
		}

		serviceDialog.dismiss();
	}
}
