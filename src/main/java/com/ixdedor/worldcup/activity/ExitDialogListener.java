package com.ixdedor.worldcup.activity;

import android.content.DialogInterface;

/**
 * Closes the dialog and then finishes MainActivity.
 */
class ExitDialogListener
  implements DialogInterface.OnClickListener
{
  final MainActivity mainActivity;
  
  ExitDialogListener(MainActivity paramMainActivity)
  {
    this.mainActivity = paramMainActivity;
  }
  
  @Override
  public void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    // Dismissed before finish, so the dialog does not outlive the activity.
    paramDialogInterface.dismiss();
    this.mainActivity.finish();
  }
}
