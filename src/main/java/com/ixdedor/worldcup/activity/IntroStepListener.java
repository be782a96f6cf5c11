package com.ixdedor.worldcup.activity;

import com.ixdedor.worldcup.security.ScanListener;

/**
 * Reacts only to a failed scan; a clean scan takes no action here.
 */
class IntroStepListener
  implements ScanListener
{
  final IntroActivity activity;
  
  IntroStepListener(IntroActivity paramIntroActivity)
  {
    this.activity = paramIntroActivity;
  }
  
  @Override
  public void onScanClean() {}
  
  @Override
  public void onScanFailed()
  {
    // A failed scan restarts the intro at step 0.
    this.activity.requestStep(0);
  }
}
