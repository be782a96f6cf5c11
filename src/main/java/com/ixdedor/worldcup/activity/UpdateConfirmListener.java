package com.ixdedor.worldcup.activity;

import android.content.DialogInterface;

import com.ixdedor.worldcup.util.LocaleHelper;
import com.ixdedor.worldcup.global.AppConfig;
import com.ixdedor.worldcup.global.KillMySelfReceiver;

/**
 * Used for both forced and optional updates.
 */
class UpdateConfirmListener
  implements DialogInterface.OnClickListener
{
  final UpdateDialogRunnable updateDialog;
  
  UpdateConfirmListener(UpdateDialogRunnable updateDialog)
  {
    this.updateDialog = updateDialog;
  }
  
  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    // The update page is opened first. Then KillMySelfReceiver.killMyself is called, and the dialog is
    // dismissed last.
    LocaleHelper.openUrl(this.updateDialog.activity, AppConfig.getServerUrl() + AppConfig.getAppDownloadPath());
    KillMySelfReceiver.killMyself(this.updateDialog.activity);
    dialog.dismiss();
  }
}
