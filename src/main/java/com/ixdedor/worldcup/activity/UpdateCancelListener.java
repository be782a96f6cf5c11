package com.ixdedor.worldcup.activity;

import android.content.DialogInterface;

/**
 * Attached only to optional updates.
 */
class UpdateCancelListener
  implements DialogInterface.OnClickListener
{
  final UpdateDialogRunnable updateDialog;
  
  UpdateCancelListener(UpdateDialogRunnable paramUpdateDialogRunnable)
  {
    this.updateDialog = paramUpdateDialogRunnable;
  }
  
  @Override
  public void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    paramDialogInterface.dismiss();
    // Declining continues the intro through startDownload.
    this.updateDialog.activity.startDownload();
  }
}
