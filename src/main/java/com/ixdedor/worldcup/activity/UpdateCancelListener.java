/*
 * No button of the optional update dialog. It closes the dialog and continues the intro with
 * startDownload instead of updating.
 */
package com.ixdedor.worldcup.activity;

import android.content.DialogInterface;

class UpdateCancelListener
  implements DialogInterface.OnClickListener
{
  final UpdateDialogRunnable updateDialog;
  
  UpdateCancelListener(UpdateDialogRunnable updateDialog)
  {
    this.updateDialog = updateDialog;
  }
  
  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    dialog.dismiss();
    this.updateDialog.activity.startDownload();
  }
}
