/*
 * Process-wide wrapper around the default SharedPreferences: getInstance lazily builds one
 * instance from the first Context it receives, and any later Context is ignored. Every accessor is
 * synchronized on that instance, writes commit synchronously and report success as a boolean, and
 * clear() drops the singleton so the next getInstance call builds a new one.
 */
package com.ixdedor.worldcup.global;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.ixdedor.worldcup.util.Logger;

public class AppPreferences{
	
	private static AppPreferences instance = null;

	public Context context = null;
	private SharedPreferences prefs = null;
	
	private AppPreferences(){
		// this constructor is not used!
	}
	
	private AppPreferences(Context context){
		this.context = context;
		this.prefs = PreferenceManager.getDefaultSharedPreferences(context);
	}
	
	public static synchronized AppPreferences getInstance(Context context) {
		if(null == instance) {
			instance = new AppPreferences(context);
		}
		
		return instance;
	}
	
	public synchronized int getContentVersion(ContentFolder folder){
		// The key is contesnt. + folder name + .version, for example contesnt.main.version, and a
		// folder never stored reads as version 1.
		return this.getInt("contesnt." + folder.toString() + ".version", 1);
	}
	
	public synchronized int getInt(String key, int defValue){
		return this.prefs.getInt(key, defValue);
	}
	
	public synchronized String getString(String key, String defValue){
		return this.prefs.getString(key, defValue);
	}

	/**
	 * Stored values stay on disk; only the fields and the singleton are dropped, so a caller still
	 * holding the old instance must call getInstance again before reading or writing.
	 */
	public synchronized void clear(){
		this.context = null;
		this.prefs = null;
		
		instance = null;
	}
	
	public synchronized boolean getBoolean(String key, boolean defValue){
		return this.prefs.getBoolean(key, defValue);
	}
	
	public synchronized boolean putInt(String key, int value){
		boolean result = false;
		
		try{
			result = this.prefs.edit().putInt(key, value).commit();
		}catch(Exception e){
			Logger.error("MyPreferenceManager", "", e);
		}
		
		return result;
	}
	
	public synchronized boolean putString(String key, String value){
		boolean result = false;
		
		try{
			result = this.prefs.edit().putString(key, value).commit();
		}catch(Exception e){
			Logger.error("MyPreferenceManager", "", e);
		}
		
		return result;
	}
	
	public synchronized boolean putBoolean(String key, boolean value){
		boolean result = false;
		
		try{
			result = this.prefs.edit().putBoolean(key, value).commit();
		}catch(Exception e){
			Logger.error("MyPreferenceManager", "", e);
		}
		
		return result;
	}
}
