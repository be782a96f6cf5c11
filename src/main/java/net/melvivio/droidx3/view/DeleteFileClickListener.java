package net.melvivio.droidx3.view;

import android.content.DialogInterface;

import java.io.File;

class DeleteFileClickListener implements DialogInterface.OnClickListener
{
	final DialogRemoveFile removeFileDialog;
	final String filePath;

	DeleteFileClickListener(DialogRemoveFile removeFileDialog, String filePath)
	{
		this.removeFileDialog = removeFileDialog;
		this.filePath = filePath;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		File targetFile = new File(this.filePath);

		// The head of infectedFiles is dropped only when delete() succeeds. On failure processNext
		// still runs with the file left queued.
		if (targetFile.delete())
		{
			removeFileDialog.infectedFiles.remove();
		}

		removeFileDialog.processNext();
	}
}
