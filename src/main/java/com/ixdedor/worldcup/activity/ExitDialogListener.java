/*
 * Button handler that dismisses its dialog and then finishes MainActivity, ending that screen.
 */
package com.ixdedor.worldcup.activity;

import android.content.DialogInterface;

class ExitDialogListener
  implements DialogInterface.OnClickListener
{
  final MainActivity mainActivity;
  
  ExitDialogListener(MainActivity mainActivity)
  {
    this.mainActivity = mainActivity;
  }
  
  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    dialog.dismiss();
    this.mainActivity.finish();
  }
}
