/*
 * Holds app-wide display settings as static fields: splash and intro texts, colors, a splash
 * timeout, miscellaneous labels and the color list for the animated progress bar. Color.parseColor
 * parses each color from its hex string once, when the class is first loaded, so a malformed hex
 * value fails at that moment rather than where the color is used. Every field is public, static
 * and not final, so any code may reassign it and later readers see the new value.
 */
package com.app.util;

import android.graphics.Color;

/**
 * ACTION_BAR_TITLE_COLOR is kept as a hex String rather than a parsed int, unlike the other colors
 * here, so a caller must parse it before use. SMOOTH_BAR_COLORS supplies the four section colors
 * that ProgressUtil.play hands to the progress drawable.
 */
public class Config {
	
	//	Use proper Names Width no Space ex : BOLD_LETTERING not BOLD LETTERING
	
	public static String 
//	*******************************************************************************************//
	
//	SPLASH
	
	SPLASH_TITLE = "NOTIFICATION+",
	SPLASH_SLOGAN = "Easy to view",
	
//	*******************************************************************************************//
	
//	INTRO SCREEN
		
	BLOCKER_FRUN_WARNING = "Some notification will be not block,cause of technical limitation please consider.",
	SERVICE_INACTIVE_ENABLE_TEXT = "Require notification access permission in order to enable Notification Plus.Click below to enable now.",
	ABOUT_TEXT = "Notification Plus uses some open source software from the Android Open-Source Project-licensed under the Apache Software License 2.0.If you think content in Notification Plus is unauthorized or inappropriate then please write us, you can report content issues from feedback section.Or mail us on below address, we will take proper action as soon as possible.All © rights reserved.\nsupport@mail.example";
	
//	*******************************************************************************************//
	
//	COLOR
	
	public static int
	
	SPLASH_TITLE_COLOR = Color.parseColor("#2dbe60"),
	SPLASH_SLOGAN_COLOR = Color.parseColor("#5a5a5a"),
	SPLASH_BACKGROUND_COLOR = Color.parseColor("#FFFFFF");
	
//	*******************************************************************************************//
	
	public static int 
	
	DRAWER_LAYOUT_COLOR = Color.parseColor("#FFFFFF"),	
	SPLASH_TIMEOUT = 1;
	
//	*******************************************************************************************//
	
//	MISCELLANEOUS TEXTS	
	
	public static String
	
	PLUS_UPCOMING_TEXT = "This Features Coming Shortly !",
	APP_FILTER_STARTUP_TEXT = "Uncheck to Avoid App Notification",
	BLOCKER_STARTUP_TEXT = "Check to Block App Notification",
	
	ACTION_BAR_TITLE_COLOR = "#5a5a5a";
	
//	*******************************************************************************************//
	
	public static int[] 

	SMOOTH_BAR_COLORS = new int[]{Color.parseColor("#84ECB9"),Color.parseColor("#4BBAB4"),Color.parseColor("#EE4154"),Color.parseColor("#F6B84B")};
	
//	*******************************************************************************************//
	
}
