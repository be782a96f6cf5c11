/*
 * Skip button for DialogRemoveFile: calls processNext without deleting the file or removing it
 * from infectedFiles.
 */
package net.melvivio.droidx3.view;

import android.content.DialogInterface;

class RemoveFileCancelListener implements DialogInterface.OnClickListener
{
	final DialogRemoveFile removeFileDialog;

	RemoveFileCancelListener(DialogRemoveFile removeFileDialog)
	{
		this.removeFileDialog = removeFileDialog;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		removeFileDialog.processNext();
	}
}
