package com.ixdedor.worldcup.activity;

import com.ixdedor.worldcup.security.ScanListener;

/**
 * A clean scan goes on with the intro; a failed one has already shown its kill popup.
 */
class IntroStepListener
  implements ScanListener
{
  final IntroActivity activity;
  
  IntroStepListener(IntroActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public void onScanClean()
  {
    // A clean scan starts the intro's server steps at step 0.
    this.activity.requestUpdateData(0);
  }
  
  @Override
  public void onScanFailed() {}
}
