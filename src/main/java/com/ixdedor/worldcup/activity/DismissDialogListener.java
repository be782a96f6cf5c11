package com.ixdedor.worldcup.activity;

import android.content.DialogInterface;

/**
 * Only closes the dialog; it has no other effect.
 */
class DismissDialogListener
  implements DialogInterface.OnClickListener
{
  final MainActivity mainActivity;
  
  DismissDialogListener(MainActivity paramMainActivity)
  {
    this.mainActivity = paramMainActivity;
  }
  
  @Override
  public void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    paramDialogInterface.dismiss();
  }
}
