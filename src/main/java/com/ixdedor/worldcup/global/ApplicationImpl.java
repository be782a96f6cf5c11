/*
 * Application subclass that records itself in a static volatile field when the process starts and
 * turns on WebView cookie handling.
 */
package com.ixdedor.worldcup.global;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.ixdedor.base.Disposable;

import java.util.LinkedList;

public class ApplicationImpl extends Application
{
	private static volatile ApplicationImpl instance = null;

	private LinkedList<Disposable> disposables = new LinkedList<Disposable>();
	private Handler mainHandler = new Handler(Looper.getMainLooper());
	
	@Override
	public void onCreate()
	{
		super.onCreate();

		instance = this;
		
		// The sync manager is created here, before any WebView cookie work, and cookies are
		// accepted for the whole process.
		CookieSyncManager.createInstance(this);
        CookieManager.getInstance().setAcceptCookie(true);
	}
}
