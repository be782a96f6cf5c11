/*
 * Button handler that only dismisses its dialog. The stored MainActivity is not used here.
 */
package com.ixdedor.worldcup.activity;

import android.content.DialogInterface;

class DismissDialogListener
  implements DialogInterface.OnClickListener
{
  final MainActivity mainActivity;
  
  DismissDialogListener(MainActivity mainActivity)
  {
    this.mainActivity = mainActivity;
  }
  
  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    dialog.dismiss();
  }
}
