/*
 * Collects the labels, package names and icons of installed applications into three parallel
 * lists, so entry i of each refers to the same app. The constructor reads the installed list once,
 * and initialize must be called before size or the list getters, which otherwise throw or return
 * null. A user preference decides whether every app is listed or only those whose flags lack
 * FLAG_SYSTEM. creatIconCache turns each icon into a bitmap, reusing a PNG file named after the
 * package in the cache directory and writing one when none decodes.
 */
package com.common.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.util.Log;

import com.notification.plus.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class PackageUtil{
	/**
	 * PNG compression is lossless, so this quality value is passed to compress but does not change
	 * the output.
	 */
	public int CACHE_ICON_QUALITY = 100;
	File file;
	File cacheDir;
	FileOutputStream fos;
	FileInputStream fis;
	Bitmap bitmap;
	Pref pref;
	Context context;
	List<ApplicationInfo> installApp;
	PackageManager packageManager;
	ArrayList<String> appPackage,appName;
	ArrayList<Drawable> appIconDrawable;
	ArrayList<Bitmap> appIconBitmap;
	
	public PackageUtil(Context con) {
		this.context = con;
		pref = new Pref(con);
    	packageManager = con.getPackageManager();
		// The snapshot of installed apps is taken here, so initialize never sees apps installed
		// after construction.
		installApp = packageManager.getInstalledApplications(PackageManager.GET_META_DATA);
	}
	
	public void initialize() {
		// Read through getB from the default shared preferences with a default of true, so when
		// nothing is stored every installed app is listed.
		boolean keep_system_app = pref.getB("system_app",true);
		
		appPackage = new ArrayList<String>();
		appName = new ArrayList<String>();
		appIconDrawable = new ArrayList<Drawable>();
		
		if(keep_system_app){
			for(ApplicationInfo appInfo:installApp){
				appPackage.add(appInfo.packageName);
				appName.add(appInfo.loadLabel(packageManager).toString());
				appIconDrawable.add(appInfo.loadIcon(packageManager));
			}
		}else{
			for(ApplicationInfo appInfo:installApp){
				// This keeps only apps for which the one-argument isSystemApp returns true,
				// meaning FLAG_SYSTEM is absent.
				if(isSystemApp(appInfo)){
					appPackage.add(appInfo.packageName);
					appName.add(appInfo.loadLabel(packageManager).toString());
					appIconDrawable.add(appInfo.loadIcon(packageManager));
				}
			}
		}
	}
	
	public static boolean isSystemApp(ApplicationInfo ai){
		// True when the FLAG_SYSTEM bit is clear in the flags, that is, for apps not flagged as
		// system.
		return(ai.flags & ApplicationInfo.FLAG_SYSTEM) == 0;
	}
	
	/**
	 * Looks the package up by name. An unknown package logs the error and gives false; otherwise
	 * the result follows the same flag test as the overload above.
	 */
	public static boolean isSystemApp(Context con,String pkg){
		boolean isSystemApplication = false;
		ApplicationInfo appInfo = null;
		try {
			appInfo = con.getPackageManager().getApplicationInfo(pkg,0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return isSystemApplication;
		}
		
		return (appInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0;
	}
	
	public int size(){
		return appName.size();
	}
	
	public ArrayList<String> appName(){
		return appName;
	}public ArrayList<String> appPackage(){
		return appPackage;
	}
	public ArrayList<Drawable> appIconDrawable(){
		return appIconDrawable;
	}
	public ArrayList<Bitmap> appIconBitmap(){
		return appIconBitmap;
	}
	private void creatIconCache() {
		appIconBitmap = new ArrayList<Bitmap>();
		cacheDir = context.getCacheDir();
		for(int i=0;i<appPackage.size();i++){
		// The cache file name is the package name, for example com.example.app, placed directly
		// under getCacheDir().
		file = new File(cacheDir, appPackage.get(i));
         fis = null;
         try {
          fis = new FileInputStream(file);
          Log.d("GET","DONE:"+appName.get(i));
         } catch (FileNotFoundException e) {
          Log.d("GET","ERROR:"+appName.get(i));
         }
         // If the file was missing, fis is null and decodeStream returns null, so the icon is
         // rebuilt from its drawable below.
         bitmap = BitmapFactory.decodeStream(fis);
         if (bitmap==null) {
           bitmap = Helper.bitmap(appIconDrawable.get(i));
				file = new File(cacheDir, appPackage.get(i));
				try {
					fos = new FileOutputStream(file);
					// Writes the newly built bitmap back so a later call can read it from the
					// file; write failures are only logged, and the bitmap is still used.
					bitmap.compress(Bitmap.CompressFormat.PNG, CACHE_ICON_QUALITY, fos);
					fos.flush();
					fos.close();
					Log.d("PUT","DONE:"+appName.get(i));
				} catch (FileNotFoundException e) {
					Log.d("PUT","ERROR:"+appName.get(i));
				}catch (IOException e) {
					Log.d("PUT","ERROR:"+appName.get(i));
				}
          }
         // Adds the placeholder null_icon whenever no bitmap could be made, which keeps
         // appIconBitmap index-aligned with appPackage.
         if(bitmap!=null){
          appIconBitmap.add(bitmap);
          Log.d("PUT","ORIGNAL PUT:"+appName.get(i));
         }else{
          appIconBitmap.add(BitmapFactory.decodeResource(context.getResources(), R.drawable.null_icon));
          Log.d("BREAKPOINT","NULL+PUT:"+appName.get(i));
         }
		}
	}
}
