/*
 * Negative button of a DialogUnInstall prompt: it skips the shown package by asking the activity
 * for the next one.
 */
package net.melvivio.droidx3.view;

import android.content.DialogInterface;

class UninstallNextListener implements DialogInterface.OnClickListener
{
	final DialogUnInstall activity;

	UninstallNextListener(DialogUnInstall act)
	{
		activity = act;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		activity.processNextPackage();
	}
}
