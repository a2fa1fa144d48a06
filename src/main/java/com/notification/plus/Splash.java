/*
 * Splash screen that animates the title and logo while a background task seeds per-package
 * preferences, then opens the intro or the main screen. Init runs off the main thread; when it
 * finishes, splash waits the configured timeout and starts Intro while the intro setting is still
 * true, MainActivity otherwise. Pausing finishes the screen.
 */
package com.notification.plus;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.util.Config;
import com.app.util.ExceptionHandler;
import com.app.util.ProgressUtil;
import com.app.util.Raw;
import com.common.util.PackageUtil;
import com.common.util.Pref;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

import java.util.Random;

public class Splash extends Activity implements Animation.AnimationListener{
	Context context = this;
	String TAG = "Splash.this";
	TextView title;
	ImageView logo;
	Techniques [] techniques = {
			Techniques.FadeIn
	};
	Random random = new Random();
	Pref pref;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);
		Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(this));
		overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);
		pref = new Pref(context);
		SmoothProgressBar spb = (SmoothProgressBar) findViewById(R.id.sbar);

		ProgressUtil pro = new ProgressUtil(context, spb);
		pro.SPEED = 0.1f;
		pro.play();
		
		findViewById(R.id.RelativeLayout1).setBackgroundColor(Config.SPLASH_BACKGROUND_COLOR);
		
		title = (TextView) findViewById(R.id.textView1);
		logo = (ImageView) findViewById(R.id.imageView1);
		
		title.setTypeface(Typeface.createFromAsset(context.getAssets(),"Roboto-Regular.ttf"));
		
		YoYo.with(Techniques.FadeIn)
		.duration(1000)
		.playOn(title);
		
		YoYo.with(Techniques.ZoomIn)
		.duration(1000)
		.playOn(logo);
		
		// register installed packages, then continue to the next screen
		new Init().execute();
	}
	@Override
	protected void onPause() {
		super.onPause();
		// Finishing on pause keeps the splash out of the back stack once another screen covers it.
		finish();
	}

	private void splash() {
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				 // The intro setting defaults to true, so a run with nothing stored goes to Intro.
				 Intent intent = new Pref(context).getBoolean(Raw.INTRO, true) ? new Intent(Splash.this, Intro.class) : new Intent(Splash.this, MainActivity.class);
				 startActivity(intent);
				 finish();
			}
		}, Config.SPLASH_TIMEOUT);
	}

	@Override
	public void onAnimationEnd(Animation arg0) {}
	@Override
	public void onAnimationRepeat(Animation arg0) {}
	@Override
	public void onAnimationStart(Animation arg0) {}
	
	
	/**
	 * Seeds the keys NotificationService reads: the package name for the filter and the package
	 * name plus BLOCKER for the blocker.
	 */
	private class Init extends AsyncTask<String,Void,String>{

		@Override
		protected String doInBackground(String... params) {
			PackageUtil pu = new PackageUtil(context);
			pu.initialize();
			for(int i=0; i < pu.appPackage().size() ; i++){
				// A package with no stored choice is seeded as shown and not blocked; a stored
				// choice is kept.
				pref.put(pu.appPackage().get(i), pref.getBoolean(pu.appPackage().get(i), true));
				pref.put(pu.appPackage().get(i)+"BLOCKER", pref.getBoolean(pu.appPackage().get(i)+"BLOCKER", false));
			}		
			return null;
		}
		
		@Override
		protected void onPostExecute(String result) {
			splash();
		}
		@Override
		protected void onPreExecute() {
		}
	
	}
}
