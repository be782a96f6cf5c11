/*
 * Ends the app in two steps: scheduleKill broadcasts a package-scoped kill action and sets an
 * alarm that delivers an intent back to this receiver 155 ms later. onReceive then stops scanning,
 * drops the preferences singleton, destroys ad state, clears session and expired cookies and
 * resets the intro flag. Only when the intent's restart extra is true does it schedule a relaunch
 * 300 ms out and kill its own process.
 */
package com.ixdedor.worldcup.global;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Process;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.ixdedor.worldcup.activity.IntroActivity;
import com.ixdedor.worldcup.security.DroidXWrapper;
import com.ixdedor.worldcup.util.Logger;
import com.ixdedor.worldcup.util.app.AppInfo;
import com.teldezo.activead.android.ActiveADManager;

public class KillMySelfReceiver extends BroadcastReceiver 
{
	// 프로세스 종료. 예약을 걸고 짧은 시간 내에 종료.
	public static final void killMyself(Context context)
	{
		// 재실행 없이 종료
		scheduleKill(context, false);
	}
	// 프로세스 종료. 덤으로 재시작까지 하려면 restart = true
	public static final void scheduleKill(Context context, boolean restart)
	{
		// For a package name p the broadcast action string is p.ACTION_KILL_APP.
		String intentAction = new StringBuilder(context.getPackageName()).append(".ACTION_KILL_APP").toString();
		
		context.sendBroadcast(new Intent(intentAction));
		
		Intent intent = new Intent(context, KillMySelfReceiver.class);
		intent.putExtra("restart", restart);
		// FLAG_CANCEL_CURRENT discards any earlier pending intent with request code 0, so the
		// restart extra set just above is the one that gets delivered.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
		AlarmManager alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
		alarmManager.cancel(pendingIntent);
		alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 155, pendingIntent);
	}
	private static final void scheduleRestart(Context context)
	{
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		
    	Logger.debug("KillMySelfReceiver", "isIntentAvailable : " + AppInfo.isIntentAvailable(context, intent));
    	
		// The alarm is held by the system rather than this process, which is why onReceive can
		// kill the process right after this call; about 300 ms later the launch intent starts the
		// app again.
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		AlarmManager alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
		alarmManager.cancel(pendingIntent);
		alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 300, pendingIntent);
	}
	
	@Override
	public void onReceive(Context context, Intent intent) 
	{
		Logger.error("KillMySelfReceiver", "kill my self!");
		DroidXWrapper.stopScanning();
		
		AppPreferences.getInstance(context).clear();
		ActiveADManager.getInstance().destroyAll();
		
		// 쿠키 정보 삭제
		CookieSyncManager.createInstance(context);
		CookieSyncManager.getInstance().startSync();
		CookieManager.getInstance().removeSessionCookie();
		CookieManager.getInstance().removeExpiredCookie();
		CookieSyncManager.getInstance().sync();
		CookieSyncManager.getInstance().stopSync();
		IntroActivity.isMainReady = false;
		
		boolean restart = intent.getBooleanExtra("restart", false);
		Logger.debug("KillMySelfReceiver", "restart = " + restart);
		
		if(restart)
		{
			scheduleRestart(context);
			Process.killProcess(Process.myPid()); // 재시작 예약을 걸었으니 서둘러 죽자!
		}
	}
}
