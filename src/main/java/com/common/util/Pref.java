/*
 * Wraps two SharedPreferences stores: a private file named "asset" that every put and the
 * getString/getInt-style getters use, and the default preferences, which only getS and getB read.
 */
package com.common.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

@SuppressLint("NewApi")
public class Pref {
	Context context;
	String PREFERENCE_KEY = "asset";
	SharedPreferences pref,user;

	public Pref(Context con) {
		context = con;
		pref = context.getSharedPreferences(PREFERENCE_KEY, Context.MODE_PRIVATE);
		user = PreferenceManager.getDefaultSharedPreferences(con);
	}
	
	public void put(String name,String data){
		// commit writes synchronously and blocks until the value is stored. Each put opens its own
		// editor, so several puts mean several writes.
		pref.edit().putString(name, data).commit();
	}
	public void put(String name,boolean data){
		pref.edit().putBoolean(name, data).commit();
	}
	public void put(String name,int data){
		pref.edit().putInt(name, data).commit();
	}
	public void put(String name,float data){
		pref.edit().putFloat(name, data).commit();
	}
	public void put(String name,long data){
		pref.edit().putLong(name, data).commit();
	}
	
	public String getString(String name,String data){
		return pref.getString(name, data);
	}
	public boolean getBoolean(String name,boolean data){
		return pref.getBoolean(name, data);
	}
	public int getInt(String name,int data){
		return pref.getInt(name, data);
	}
	public float getFloat(String name,float data){
		return pref.getFloat(name, data);
	}
	public long getLong(String name,long data){
		return pref.getLong(name, data);
	}
	
	/**
	 * getS and getB read a store that no put method here writes to.
	 */
	public String getS(String name,String data){
		return user.getString(name, data);
	}
	public boolean getB(String name,boolean data){
		return user.getBoolean(name, data);
	}
}
