/*
 * Schedules IntroLaunchRunnable to run 1000 ms after this runnable executes.
 */
package com.ixdedor.worldcup.activity;

import android.os.Handler;

class IntroDelayRunnable
  implements Runnable
{
  final IntroActivity activity;
  
  IntroDelayRunnable(IntroActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public void run()
  {
    // Handler() binds to the calling thread's Looper, so run needs a Looper thread such as the UI
    // thread.
    new Handler().postDelayed(new IntroLaunchRunnable(this), 1000L);
  }
}
