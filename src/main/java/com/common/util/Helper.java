package com.common.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.PowerManager;
import android.provider.Settings;

public class Helper {

	public static String TAG = "Helper";

	/**
	 * Turns the screen on for a few seconds; the wake lock releases itself.
	 */
	@SuppressWarnings("deprecation")
	public static void wakeScreen(Context context) {
		PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
		pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, TAG)
				.acquire(3000);
	}

	public static Typeface face(Context context) {
		return Typeface.createFromAsset(context.getAssets(), "Roboto-Regular.ttf");
	}

	/**
	 * The window's auto-close time in ms, from the preference screen; 0 keeps the window open.
	 */
	public static int timeout(Context context) {
		return Integer.parseInt(new Pref(context).getS("timeout", "5000"));
	}

	public static boolean isAccessPermission(Context context) {
		String enabledListeners = Settings.Secure.getString(context.getContentResolver(),
				"enabled_notification_listeners");
		return enabledListeners != null && enabledListeners.contains(context.getPackageName());
	}

	public static void openAccess(Context context) {
		Intent intent = new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	public static Drawable getAppIcon(Context context, String pkg) {
		PackageManager pm = context.getPackageManager();
		try {
			return pm.getApplicationIcon(pkg);
		} catch (PackageManager.NameNotFoundException e) {
			return pm.getDefaultActivityIcon();
		}
	}

	/**
	 * A BitmapDrawable's own Bitmap; any other drawable, such as an adaptive or vector icon, drawn
	 * at its own size.
	 */
	public static Bitmap bitmap(Drawable drawable) {
		if (drawable instanceof BitmapDrawable)
			return ((BitmapDrawable) drawable).getBitmap();
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, drawable.getIntrinsicWidth()),
				Math.max(1, drawable.getIntrinsicHeight()), Bitmap.Config.ARGB_8888);
		drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
		drawable.draw(new Canvas(bitmap));
		return bitmap;
	}

	/**
	 * The drawable resId of package pkg as a Bitmap, or null when it can't be had.
	 */
	public static Bitmap getIcon(Context context, String pkg, int resId) {
		try {
			return BitmapFactory.decodeResource(context.getPackageManager().getResourcesForApplication(pkg), resId);
		} catch (PackageManager.NameNotFoundException | Resources.NotFoundException e) {
			return null;
		}
	}
}
