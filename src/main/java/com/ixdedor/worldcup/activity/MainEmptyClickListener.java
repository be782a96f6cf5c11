package com.ixdedor.worldcup.activity;

import android.content.DialogInterface;

/**
 * Takes no action on click.
 */
class MainEmptyClickListener
  implements DialogInterface.OnClickListener
{
  final MainActivity mainActivity;
  
  MainEmptyClickListener(MainActivity paramMainActivity)
  {
    this.mainActivity = paramMainActivity;
  }
  
  @Override
  public void onClick(DialogInterface paramDialogInterface, int paramInt) {}
}
