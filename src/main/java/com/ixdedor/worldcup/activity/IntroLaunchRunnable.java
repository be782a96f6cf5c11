/*
 * Moves from the intro to MainActivity. It carries over the intro's notice-popup flags,
 * alertTourPrd and any non-empty BEACON extra from the launching intent. It then finishes the
 * intro so back does not return to it.
 */
package com.ixdedor.worldcup.activity;

import android.content.Intent;
import android.text.TextUtils;

class IntroLaunchRunnable
  implements Runnable
{
  final IntroDelayRunnable delayTask;
  
  IntroLaunchRunnable(IntroDelayRunnable delayTask)
  {
    this.delayTask = delayTask;
  }
  
  @Override
  public void run()
  {
    String beacon = this.delayTask.activity.getIntent().getStringExtra("BEACON");
    Intent intent = new Intent(this.delayTask.activity, MainActivity.class);
    // CLEAR_TOP with SINGLE_TOP reuses an existing MainActivity on the task and delivers this
    // intent to it, instead of stacking a second one.
    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
    intent.putExtra("hasNoticePopup", this.delayTask.activity.hasNoticePopup);
    intent.putExtra("hasCoercionNoticePopup", this.delayTask.activity.hasCoercionPopup);
    intent.putExtra("alertTourPrd", this.delayTask.activity.alertTourPrd);
    if (!TextUtils.isEmpty(beacon)) {
      intent.putExtra("BEACON", beacon);
    }
    this.delayTask.activity.startActivity(intent);
    this.delayTask.activity.finish();
  }
}
