/*
 * Negative button that only dismisses the DialogNotificationServiceStop it was built with, without
 * calling any stop method.
 */
package net.melvivio.droidx3.view;

import android.content.DialogInterface;

class NotificationStopCancelListener implements DialogInterface.OnClickListener
{
	final DialogNotificationServiceStop serviceDialog;

	NotificationStopCancelListener(DialogNotificationServiceStop serviceDialog)
	{
		this.serviceDialog = serviceDialog;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		serviceDialog.dismiss();
	}
}
