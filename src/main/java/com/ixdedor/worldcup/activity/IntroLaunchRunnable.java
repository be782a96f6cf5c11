package com.ixdedor.worldcup.activity;

import android.content.Intent;
import android.text.TextUtils;

class IntroLaunchRunnable
  implements Runnable
{
  final IntroDelayRunnable delayTask;
  
  IntroLaunchRunnable(IntroDelayRunnable paramIntroDelayRunnable)
  {
    this.delayTask = paramIntroDelayRunnable;
  }
  
  @Override
  public void run()
  {
    // The BEACON extra is forwarded only when it is non-empty.
    String beacon = this.delayTask.activity.getIntent().getStringExtra("BEACON");
    Intent localIntent = new Intent(this.delayTask.activity, MainActivity.class);
    // FLAG_ACTIVITY_CLEAR_TOP | FLAG_ACTIVITY_SINGLE_TOP
    localIntent.addFlags(603979776);
    localIntent.putExtra("hasNoticePopup", this.delayTask.activity.hasNoticePopup);
    localIntent.putExtra("hasCoercionNoticePopup", this.delayTask.activity.hasCoercionPopup);
    // The extra keys are used exactly as named, whatever they carry.
    localIntent.putExtra("alertTourPrd", this.delayTask.activity.alertTourPrd);
    if (!TextUtils.isEmpty(beacon)) {
      localIntent.putExtra("BEACON", beacon);
    }
    this.delayTask.activity.startActivity(localIntent);
    // Finishing keeps the intro screen out of the back stack.
    this.delayTask.activity.finish();
  }
}
