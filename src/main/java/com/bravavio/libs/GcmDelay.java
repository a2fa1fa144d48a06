/*
 * Fired by the alarm that GcmBroadcast sets, it replays the stored JSON: task 0 opens GcmActivity
 * and task 1 posts the notification; any other task does nothing.
 */
package com.bravavio.libs;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class GcmDelay extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		
		if(intent.getIntExtra("task", 0)==0){
			Intent in = new Intent(context,GcmActivity.class);
			in.putExtra("json", intent.getStringExtra("json"));
			in.putExtra("task", 0);
			in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(in);
		}
		
		if(intent.getIntExtra("task", 0)==1){
			GcmNotification.show(context, intent.getStringExtra("json"));
		}
	}
}
