/*
 * Shows a compact dialog near the top of the screen with text, a bold action button and a close
 * icon, all styled from the JSON message. show must run before any click, because it parses the
 * message and builds the dialog that the listeners read. Every click and cancel runs the task
 * passed in by the caller, which in GcmActivity finishes the activity.
 */
package com.bravavio.libs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.notification.plus.R;

import org.json.JSONObject;

public class GcmNDialog implements DialogInterface.OnCancelListener, View.OnClickListener {
	
	Context context;
	Runnable task;
	Dialog dialog;
	JSONObject PACK;
	ImageView close;
	TextView content;
	Button action;
	RelativeLayout parent;
	
	GcmNDialog(Context context, Runnable task) {
		this.context = context;
		this.task = task;
	}
	
	
	
	public void show(String json){
		PACK = GcmUtil.pharse(json);
		Typeface face = Typeface.createFromAsset(context.getAssets(),"Roboto-Regular.ttf");
		dialog = new Dialog (context);
		dialog.requestWindowFeature (Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.gcm_dialog);
		
		content = (TextView) dialog.findViewById(R.id.content);
		content.setTypeface(face);
		action = (Button) dialog.findViewById(R.id.action);
		parent = (RelativeLayout) dialog.findViewById(R.id.parent);
		close = (ImageView) dialog.findViewById(R.id.close);
		
		// Colors arrive as hex without the leading '#', for example "FF0000" becomes "#FF0000"; a
		// malformed value makes Color.parseColor throw before the dialog is shown.
		parent.setBackgroundColor(Color.parseColor("#"+GcmUtil.sVal(PACK, GcmVar.PARENT_BACKGROUND_COLOR)));		
		content.setTextColor(Color.parseColor("#"+GcmUtil.sVal(PACK, GcmVar.CONTENT_TEXT_COLOR)));
		
		content.setText(GcmUtil.sVal(PACK, GcmVar.CONTENT_TEXT));
		action.setText(style(GcmUtil.sVal(PACK, GcmVar.ACTION_BUTTON_TEXT)));
		
		action.setOnClickListener(this);
		close.setOnClickListener(this);
		
		dialog.setOnCancelListener(this);
		dialog.show();
		// Window changes come after show(). The transparent background removes the default dialog
		// frame, and y = 100 places the dialog 100 pixels below the top edge.
		dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		Window window = dialog.getWindow();
		WindowManager.LayoutParams wlp = window.getAttributes();
		wlp.gravity = Gravity.TOP;
		wlp.y = 100;
		window.setAttributes(wlp);
	}
	
	private SpannableString style(String s){
		SpannableString spanString = new SpannableString(s);
		spanString.setSpan(new StyleSpan(Typeface.BOLD), 0, spanString.length(), 0);
		return spanString;
	}

	@Override
	public void onClick(View v) {
		
		Intent i = null;
		// Action flags are checked in the order URL, launcher, store, and the first true one wins;
		// with none set, no activity starts.
		if (v.getId() == R.id.action) {
			if (GcmUtil.bVal(PACK, GcmVar.ACTION_VIEW_URL)) {
				i = new Intent(Intent.ACTION_VIEW);
				i.setData(Uri.parse(GcmUtil.sVal(PACK, GcmVar.ACTION_DATA)));
			} else if (GcmUtil.bVal(PACK, GcmVar.ACTION_VIEW_APP_LAUNCHER)) {
				i = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
			} else if (GcmUtil.bVal(PACK, GcmVar.ACTION_VIEW_STORE)) {
				Uri uri = Uri.parse("market://details?id="+ GcmUtil.sVal(PACK, GcmVar.ACTION_DATA));
				i = new Intent(Intent.ACTION_VIEW, uri);
			}
			if (i != null) {
				context.startActivity(i);
			}
		}
		if (v.getId() == R.id.close) {
			dialog.dismiss();
		}
		// Runs after a click on either view, so the caller's task follows every button press.
		task.run();
	}

	@Override
	public void onCancel(DialogInterface arg0) {
		// Reached on back press or an outside touch; the task runs just as it does after a click.
		task.run();

	}
}
