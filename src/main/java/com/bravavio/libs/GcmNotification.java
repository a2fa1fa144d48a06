/*
 * Builds and posts a system notification from the JSON message, with an optional default sound, a
 * vibration, and a tap action picked from the message's action flags. show parses into the static
 * PACK field, and pushWith reads the vibration length from it, so pushWith depends on show having
 * run first.
 */
package com.bravavio.libs;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.media.RingtoneManager;
import android.net.Uri;

import org.json.JSONObject;

public class GcmNotification {
	
	static NotificationManager notificationManager;
	static JSONObject PACK;
	
	public static void show(Context con, String json){
		
		PACK = GcmUtil.pharse(json);
		// A null sound Uri leaves the notification silent.
		Uri sound = null;
		if(GcmUtil.bVal(PACK,GcmVar.NOTIFICATION_SOUND)){
			sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
		}
		PendingIntent pi = null;
		
		// Flags are tried in the order dialog, URL, launcher, store; when none is set, the tap
		// also opens the app launcher.
		if(GcmUtil.bVal(PACK,GcmVar.ACTION_VIEW_DIALOG)){
			pi = GcmUtil.pendingTask(con,json,GcmVar.ACTION_VIEW_DIALOG);
		}
		else if(GcmUtil.bVal(PACK,GcmVar.ACTION_VIEW_URL)){
			pi = GcmUtil.pendingTask(con,json,GcmVar.ACTION_VIEW_URL);
		}
		else if(GcmUtil.bVal(PACK,GcmVar.ACTION_VIEW_APP_LAUNCHER)){
			pi = GcmUtil.pendingTask(con,json,GcmVar.ACTION_VIEW_APP_LAUNCHER);
		}
		else if(GcmUtil.bVal(PACK,GcmVar.ACTION_VIEW_STORE)){
			pi = GcmUtil.pendingTask(con,json,GcmVar.ACTION_VIEW_STORE);
		}else{
			pi = GcmUtil.pendingTask(con,json,GcmVar.ACTION_VIEW_APP_LAUNCHER);
		}
		
		pushWith(
				con,
				sound,
				GcmUtil.sVal(PACK,GcmVar.NOTIFICATION_TICKER),
				GcmUtil.sVal(PACK, GcmVar.HEADER_TEXT),
				GcmUtil.sVal(PACK, GcmVar.CONTENT_TEXT),
				GcmUtil.icon(GcmUtil.iVal(PACK,GcmVar.LOCAL_ICON_ID)),
				pi
		);
	}
	
	@SuppressLint("NewApi")
	private static void pushWith(Context con, Uri soundUri,String ticker, String title,String content,int icon,PendingIntent pi) {
		// Vibration starts here, before the notification is posted, with its duration taken from
		// the message.
		GcmUtil.vib(con, GcmUtil.iVal(PACK, GcmVar.VIBRATE_DURATION));
        Notification note=new Notification.Builder(con)
	    .setTicker(ticker)
	    .setContentTitle(title)
	    .setContentText(content)
	    .setSound(soundUri)
	    .setSmallIcon(icon)
	    .setContentIntent(pi)
	    .getNotification();
        notificationManager=(NotificationManager)con.getSystemService(Context.NOTIFICATION_SERVICE);
        // Each message uses the fixed id 7, so it replaces the previously posted notification
        // rather than stacking beside it.
        notificationManager.notify(7,note);
	}
}
