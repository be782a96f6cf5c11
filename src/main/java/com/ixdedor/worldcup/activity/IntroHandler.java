/*
 * Lets background work update the intro screen through messages. what 1 carries a Boolean for the
 * progress bar's visibility, and what 2 carries a step in arg1; other what values are ignored.
 * Once the weakly held Activity has been collected, messages are dropped with a log line.
 */
package com.ixdedor.worldcup.activity;

import android.app.Activity;
import android.os.Message;

import com.ixdedor.worldcup.util.Logger;

import java.lang.ref.WeakReference;

class IntroHandler extends android.os.Handler {
   private WeakReference<Activity> activityRef;
   final IntroActivity activity;

   public IntroHandler(IntroActivity introActivity, Activity activity) {
      this.activity = introActivity;
      this.activityRef = new WeakReference<Activity>(activity);
   }

   @Override
   public void handleMessage(Message message) {
      Activity referenced = this.activityRef.get();
      if (referenced == null) {
         Logger.info("IntroActivity", "Handler weakRef is null");
      } else
         switch (message.what) {
         case 1:
            // obj must be a Boolean, or the cast throws ClassCastException.
            Boolean result = (Boolean) message.obj;
            this.activity.setProgressBarVisible(result);
            break;
         case 2:
            int step = message.arg1;
            this.activity.updateProgress(step);
            break;
         }

   }

}
