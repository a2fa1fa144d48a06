/*
 * Shows the full dialog for a push message: a cover image, header, divider, body text, action
 * label and close icon, each colored and shown or hidden per the JSON. show parses the message,
 * builds the views, plays the default notification sound if enabled, vibrates, then displays the
 * dialog without dimming the screen behind it. The cover image is the bitmap GcmBroadcast saved
 * under "gcm_icon" before the host activity opened. Clicks and cancel run the caller's task, which
 * finishes the host activity.
 */
package com.bravavio.libs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.util.CacheUtil;
import com.notification.plus.R;

import org.json.JSONObject;

public class GcmPDialog implements DialogInterface.OnCancelListener, View.OnClickListener {
	
	Context context;
	Runnable task;
	Dialog dialog;
	JSONObject PACK;
	ImageView close,cover;
	TextView header,action,content;
	View view;
	RelativeLayout  parent,cover_ground;
	/**
	 * Starts true and is cleared only by dialog() when the message turns sound off, so dialog()
	 * must run before sound().
	 */
	boolean sound = true;
	GcmPDialog(Context context, Runnable task) {
		this.context = context;
		this.task = task;
	}

	public void show(String json){
		PACK = GcmUtil.pharse(json);
		dialog();
		sound();
		GcmUtil.vib(context, GcmUtil.iVal(PACK, GcmVar.VIBRATE_DURATION));
		dialog.show();
		dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		Window window = dialog.getWindow();
		WindowManager.LayoutParams wlp = window.getAttributes();
		// Clearing FLAG_DIM_BEHIND keeps the content behind the dialog at full brightness; the
		// attributes are set after show so they apply to the live window.
		wlp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		window.setAttributes(wlp);
	}
	
	private void dialog(){
		Typeface face = Typeface.createFromAsset(context.getAssets(),"Roboto-Regular.ttf");
		dialog = new Dialog (context);
		dialog.requestWindowFeature (Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.push_dialog);
		
		header = (TextView) dialog.findViewById(R.id.header);
		header.setTypeface(face);
		view = dialog.findViewById(R.id.devider);
		content = (TextView) dialog.findViewById(R.id.content);
		content.setTypeface(face);
		action = (TextView) dialog.findViewById(R.id.action);
		parent = (RelativeLayout) dialog.findViewById(R.id.parent);
		cover_ground = (RelativeLayout) dialog.findViewById(R.id.cover_ground);
		cover = (ImageView) dialog.findViewById(R.id.cover);
		close = (ImageView) dialog.findViewById(R.id.close);
		
		header.setText(style(GcmUtil.sVal(PACK, GcmVar.HEADER_TEXT)));
		content.setText(GcmUtil.sVal(PACK, GcmVar.CONTENT_TEXT));
		content.setTextColor(Color.parseColor("#"+GcmUtil.sVal(PACK, GcmVar.CONTENT_TEXT_COLOR)));
		action.setText(GcmUtil.sVal(PACK, GcmVar.ACTION_BUTTON_TEXT));
		
		// Each color is hex text without '#', so "336699" becomes "#336699". A bad value makes
		// parseColor throw, and show stops before the dialog appears.
		cover_ground.setBackgroundColor(Color.parseColor("#"+GcmUtil.sVal(PACK, GcmVar.COVER_BACKGROUD_COLOR)));
		parent.setBackgroundColor(Color.parseColor("#" + GcmUtil.sVal(PACK,GcmVar.PARENT_BACKGROUND_COLOR)));
		header.setTextColor(Color.parseColor("#" + GcmUtil.sVal(PACK, GcmVar.HEADER_TEXT_COLOR)));
		content.setTextColor(Color.parseColor("#" + GcmUtil.sVal(PACK,GcmVar.CONTENT_TEXT_COLOR)));
		action.setTextColor(Color.parseColor("#" + GcmUtil.sVal(PACK,GcmVar.ACTION_BUTTON_TEXT_COLOR)));
		view.setBackgroundColor(Color.parseColor("#" + GcmUtil.sVal(PACK,GcmVar.DEVIDER_COLOR)));
		
		// When the message marks the dialog not cancelable, back press and outside touch do
		// nothing and onCancel does not run.
		dialog.setCancelable(GcmUtil.bVal(PACK, GcmVar.DIALOG_CANCELABLE));
		if(!GcmUtil.bVal(PACK, GcmVar.CLOSE_VISIBILITY)){
			close.setVisibility(View.GONE);
		}
		if(!GcmUtil.bVal(PACK, GcmVar.DEVIDER_VISIBILITY)){
			view.setVisibility(View.GONE);
		}
		if(!GcmUtil.bVal(PACK, GcmVar.ACTION_VISIBILITY)){
			action.setVisibility(View.GONE);
		}
		if(!GcmUtil.bVal(PACK, GcmVar.HEADER_VISIBILITY)){
			header.setVisibility(View.GONE);
		}
		if(!GcmUtil.bVal(PACK, GcmVar.CONTENT_VISIBILITY)){
			content.setVisibility(View.GONE);
		}
		if(!GcmUtil.bVal(PACK, GcmVar.NOTIFICATION_SOUND)){
			sound = false;
		}
		// Reads the bitmap that GcmBroadcast's Setup task stored under this key before the
		// activity started.
		cover.setImageBitmap(CacheUtil.get_bitmap(context,"gcm_icon"));
		action.setOnClickListener(this);
		close.setOnClickListener(this);
		dialog.setOnCancelListener(this);
	}
	
	private SpannableString style(String s){
		SpannableString spanString = new SpannableString(s);
		spanString.setSpan(new StyleSpan(Typeface.BOLD), 0, spanString.length(), 0);
		return spanString;
	}

	/**
	 * Plays the system default notification tone once. Any failure, including a missing ringtone,
	 * is caught and logged, so the dialog still shows.
	 */
	private void sound(){
		if(sound){
			try {
	            Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
	            Ringtone ring = RingtoneManager.getRingtone(context, uri);
	            ring.play();
	        } catch (Exception e) {
	        	e.printStackTrace();
	        }
		}
	}

	@Override
	public void onCancel(DialogInterface arg0) {
		task.run();
	}
	
	@Override
	public void onClick(View v) {
		 Intent i = null;
		 // Action flags are checked in the order URL, launcher, store; if none is set, the action
		 // button only dismisses the dialog.
		 if (v.getId() == R.id.action) {
		    if (GcmUtil.bVal(PACK, GcmVar.ACTION_VIEW_URL)) {
			     i = new Intent(Intent.ACTION_VIEW);
			     i.setData(Uri.parse(GcmUtil.sVal(PACK, GcmVar.ACTION_DATA)));
			    } else if (GcmUtil.bVal(PACK, GcmVar.ACTION_VIEW_APP_LAUNCHER)) {
			     i = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
			    } else if (GcmUtil.bVal(PACK, GcmVar.ACTION_VIEW_STORE)) {
			     Uri uri = Uri.parse("market://details?id=" + GcmUtil.sVal(PACK, GcmVar.ACTION_DATA));
			     i = new Intent(Intent.ACTION_VIEW, uri);
			    }
			    else{
			    	dialog.dismiss();
			    }
		    if (i != null) {
		    	context.startActivity(i);
		    }
		}
		 
		 if (v.getId() == R.id.close) {
			 dialog.dismiss();
		 }
		 
		 // Runs after either button and closes the host activity. Calling dismiss does not trigger
		 // onCancel, so the task runs once per click.
		 task.run();
	}
}
