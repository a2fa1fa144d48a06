/*
 * Receives a push message carrying a JSON string and routes it. Delayed messages schedule an alarm
 * for GcmDelay, UI id 0 caches an icon and opens GcmActivity with task 0, UI id 1 posts a system
 * notification, and any other id calls GcmRegister.sayHello. onReceive stores the context, raw
 * JSON and parsed object in fields, and the Setup task and delayTo then read them, so onReceive
 * must set them first.
 */
package com.bravavio.libs;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.support.v4.content.WakefulBroadcastReceiver;

import com.common.util.CacheUtil;

import java.io.InputStream;
import java.net.URL;
import java.util.Calendar;

import org.json.JSONObject;

public class GcmBroadcast extends WakefulBroadcastReceiver {
	
	Context con;
	JSONObject PACK;
	String json;
	
	@Override
	public void onReceive(Context context, Intent intent) {
		this.con = context;
		this.json = intent.getStringExtra("json");
		this.PACK = GcmUtil.pharse(json);
		
		// The delay check comes first, so a delayed message with UI id 0 still caches its icon
		// now; Setup(false) opens nothing and the alarm handles display later.
		if(GcmUtil.bVal(PACK,GcmVar.NOTIFYING_DELAY)){
			new Setup(false).execute();
			delayTo();
		}
		else if(GcmUtil.iVal(PACK,GcmVar.UI_ID) == 0){
			new Setup(true).execute();
		}
		else if(GcmUtil.iVal(PACK,GcmVar.UI_ID) == 1){
			GcmNotification.show(con,json);
		}
		else{
			new GcmRegister(con).sayHello();
		}
	}

	private class Setup extends AsyncTask<String, Void, Bitmap>{
		boolean now = true;
		public Setup(boolean now){
			this.now = now;
		}
		
		@Override
		protected Bitmap doInBackground(String... arg0) {
			// Only UI id 0 caches an icon. A remote fetch needs both the flag and an available
			// network; otherwise the local icon resource is saved under the same key.
			if(GcmUtil.iVal(PACK,GcmVar.UI_ID) == 0){
				if(GcmUtil.bVal(PACK,GcmVar.IS_REMOTE_ICON) && GcmNetwork.isNetworkAvailable(con)){
					try {
						InputStream in = new URL(GcmUtil.sVal(PACK, GcmVar.REMOTE_ICON_URL)).openStream();
						Bitmap bitMap = BitmapFactory.decodeStream(in);
						in.close();
						CacheUtil.save_bitmap(con,"gcm_icon", bitMap);
				    }
				    catch(Exception e) {
				        e.printStackTrace();
				        // the local icon stands in, not one cached for an earlier message
				        CacheUtil.save_bitmap(con, "gcm_icon",BitmapFactory.decodeResource(con.getResources(), GcmUtil.icon(GcmUtil.iVal(PACK,GcmVar.LOCAL_ICON_ID))));
				    }
				}else{
					CacheUtil.save_bitmap(con, "gcm_icon",BitmapFactory.decodeResource(con.getResources(), GcmUtil.icon(GcmUtil.iVal(PACK,GcmVar.LOCAL_ICON_ID))));
				}
			}
			return null;
		}
		@Override
		protected void onPostExecute(Bitmap result) {
			// Only the immediate path opens the dialog, on the main thread after the icon is
			// saved, so GcmPDialog can read "gcm_icon" from the cache.
			if(now){
				Intent in = new Intent(con,GcmActivity.class);
				in.putExtra("json", json);
				in.putExtra("task", 0);
				in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				con.startActivity(in);
			}
		}
	}
	
	private void delayTo() {
		Calendar delayTo = Calendar.getInstance();
		delayTo.setTimeInMillis(System.currentTimeMillis());
		// The message holds a one-based month and Calendar wants zero-based, hence the minus one:
		// DELAY_MONTH 3 becomes March. Milliseconds keep the value from the current time.
		delayTo.set(GcmUtil.iVal(PACK, GcmVar.DELAY_YEAR), GcmUtil.iVal(PACK,GcmVar.DELAY_MONTH)-1, GcmUtil.iVal(PACK, GcmVar.DELAY_DATE), GcmUtil.iVal(PACK, GcmVar.DELAY_HOUR), GcmUtil.iVal(PACK, GcmVar.DELAY_MINUTE), GcmUtil.iVal(PACK, GcmVar.DELAY_SECOND));
		AlarmManager am = (AlarmManager)con.getSystemService(Context.ALARM_SERVICE);
		Intent i = new Intent(con, GcmDelay.class);
		i.putExtra("json", json);
		i.putExtra("task", GcmUtil.iVal(PACK, GcmVar.UI_ID));
		// The current time serves as the request code, so alarms scheduled at different moments
		// get separate PendingIntents instead of replacing each other.
		PendingIntent pi = PendingIntent.getBroadcast(con,(int) System.currentTimeMillis(), i, PendingIntent.FLAG_UPDATE_CURRENT);
		am.set(AlarmManager.RTC_WAKEUP, delayTo.getTimeInMillis(), pi);
	}
}
