/*
 * Button handler that does nothing on click. An AlertDialog still dismisses itself after a button
 * press.
 */
package com.ixdedor.worldcup.activity;

import android.content.DialogInterface;

class MainEmptyClickListener
  implements DialogInterface.OnClickListener
{
  final MainActivity mainActivity;
  
  MainEmptyClickListener(MainActivity mainActivity)
  {
    this.mainActivity = mainActivity;
  }
  
  @Override
  public void onClick(DialogInterface dialog, int which) {}
}
