/*
 * Builds and shows the app-update prompt on the intro screen. A forced update gets its own message
 * and only a Yes button; an optional one adds No, wired to UpdateCancelListener. Yes always goes
 * to UpdateConfirmListener.
 */
package com.ixdedor.worldcup.activity;

import android.app.AlertDialog;

import com.ixdedor.worldcup.R;

class UpdateDialogRunnable
  implements Runnable
{
  final IntroActivity activity;
  private final boolean forceUpdate;
  
  UpdateDialogRunnable(IntroActivity activity, boolean forceUpdate)
  {
    this.activity = activity;
    this.forceUpdate = forceUpdate;
  }
  
  @Override
  public void run()
  {
    String message;
    String positiveText;
    String negativeText;
    if (this.forceUpdate)
    {
      message = this.activity.getString(R.string.popup_message_app_update_force);
      positiveText = this.activity.getString(R.string.button_yes);
      negativeText = null;
    }
    else
    {
      message = this.activity.getString(R.string.popup_message_app_update);
      positiveText = this.activity.getString(R.string.button_yes);
      negativeText = this.activity.getString(R.string.button_no);
    }
    // setCancelable(false) blocks back and outside taps, so the dialog ends only through a button
    // and its listener.
    AlertDialog.Builder builder = new AlertDialog.Builder(this.activity).setTitle(R.string.popup_title).setMessage(message).setCancelable(false).setIcon(R.drawable.ic_launcher).setPositiveButton(positiveText, new UpdateConfirmListener(this));
    // a forced update offers no way to skip it
    if (!this.forceUpdate) {
      builder.setNegativeButton(negativeText, new UpdateCancelListener(this));
    }
    builder.create().show();
  }
}
