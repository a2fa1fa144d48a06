/*
 * Flattens one status-bar notification into plain public fields: texts, icons, progress, post time
 * and the tap action. It is built either from a StatusBarNotification or from an Intent whose
 * extras were written under the TAG_ keys. With a StatusBarNotification, the constructor copies
 * the identity fields and prepaire reads the notification's extras. With an Intent, only the
 * fields that have a key are filled and the rest keep their defaults. After prepaire, the ONE_
 * fields hold the single title, content text and icon to show, each chosen by a fixed fallback
 * order, and onFire opens whatever the notification would open when tapped.
 */
package com.app.util;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.service.notification.StatusBarNotification;
import android.util.Log;

import com.common.util.Helper;

public class SBUtil {

	private Context								context						;
	private StatusBarNotification				sbn							;
	/**
	 * Set only by prepaire; stays null for objects built from an Intent.
	 */
	private Notification						notification		= null	;
	
	/**
	 * Keys for passing the flattened fields as Intent extras; the Intent constructor reads them
	 * back. TAG_IS_REMOVED has the value "IS_REMOVED", without the TAG_ prefix that the other
	 * values carry.
	 */
	public static String					
			
//** 	SBN PACKAGE ID TAG
	
	TAG_ONE_CONTENT_TEXT  						= "TAG_ONE_CONTENT_TEXT",
	TAG_ONE_TITLE_TEXT	  						= "TAG_ONE_TITLE_TEXT"	, 
	TAG_ONE_NORMAL_ICON							= "TAG_ONE_NORMAL_ICON",
	TAG_SMALL_ICON								= "TAG_SMALL_ICON"		,
	TAG_POST_TIME								= "TAG_POST_TIME"		,
	TAG_IS_REMOVED								= "IS_REMOVED"			,
	TAG_SUMMARY_TEXT							= "TAG_SUMMARY_TEXT"	,
	TAG_PENDING_INTENT							= "TAG_PENDING_INTENT"	,
	TAG_PACKAGE_NAME							= "TAG_PACKAGE_NAME"	,
	TAG											= "SBUtil" 				;
	
	public static int
	
	STANDARD							= 0		,
	SOCIAL								= 1		,
	SCEENSHOT							= 3		;
	
	/**
	 * The notification's own tag from sbn.getTag(), which may be null; it is separate from the
	 * static log TAG.
	 */
	public String
	
	SBN_TAG									; // TAG

//**	SBN OBJECT ITEM	
	
	public int 						
	
	PROGRESS 							= 0		,			
	ID																;
	
	public String					
	
	PACKAGE_NAME											   		,
	
	ONE_TITLE_TEXT												    ,
	TITLE_TEXT													    ,
	TITLE_TEXT_BIG													,
	
	ONE_CONTENT_TEXT 												,
	CONTENT_TEXT													,
	LINE_TEXT														,
	
	SUMMARY_TEXT    											    ,
	SUB_TEXT								     					,
	INFO_TEXT                                   					;
		
	public Bitmap					
	
	SMALL_ICON = null	          									,	
	
	ONE_NORMAL_ICON													,
	NORMAL_ICON = null 												,	
	
	LARGE_ICON = null 												;
	
	public Bitmap					APP_ICON = null 												;
	
	public PendingIntent			PENDING_INTENT	= null 											;
	
	/**
	 * Buffer for joining the text lines in prepaire; a new one is made on each call, so repeated
	 * calls do not pile up lines.
	 */
	StringBuilder					STR 															;
			
	CharSequence					[] LIST															;
	
	public boolean 
	
	IS_REMOVED														,
	IS_ONGOING														;

	public long						
	
	POST_TIME														;	
	
	/**
	 * Fields without a TAG_ key, such as TITLE_TEXT, CONTENT_TEXT, ID and APP_ICON, stay null, 0
	 * or false here.
	 */
	public SBUtil(Context context,Intent intent){ // THIS CONSTRUCTOR READS A REMOTE SBN FROM INTENT EXTRAS.
		
		this.context 				= context ;
				
		// A missing flag reads as false.
		this.IS_REMOVED				= intent.getBooleanExtra(TAG_IS_REMOVED, false);
		this.PACKAGE_NAME			= intent.getStringExtra(TAG_PACKAGE_NAME);
		this.ONE_TITLE_TEXT			= intent.getStringExtra(TAG_ONE_TITLE_TEXT);
		this.SUMMARY_TEXT			= intent.getStringExtra(TAG_SUMMARY_TEXT);
		this.ONE_CONTENT_TEXT		= intent.getStringExtra(TAG_ONE_CONTENT_TEXT);
		this.ONE_NORMAL_ICON		= (Bitmap) intent.getParcelableExtra(TAG_ONE_NORMAL_ICON);
		// A missing post time reads as 0 rather than failing.
		this.POST_TIME				= intent.getLongExtra(TAG_POST_TIME, 0);		
		this.SMALL_ICON 			= (Bitmap) intent.getParcelableExtra(TAG_SMALL_ICON)	;
		this.PENDING_INTENT			= (PendingIntent) intent.getParcelableExtra(TAG_PENDING_INTENT)	;
	
	}
	
	/**
	 * IS_REMOVED comes from the caller because a StatusBarNotification does not itself record
	 * whether it was removed.
	 */
	public SBUtil(Context context, StatusBarNotification sbn,boolean IS_REMOVED){
		
		this.context = context ;
		this.sbn	 = sbn	   ;
		
		this.IS_REMOVED = IS_REMOVED ;
		
		this.ID = sbn.getId();
		this.SBN_TAG		= sbn.getTag();  
		this.PACKAGE_NAME 	= sbn.getPackageName();
		this.IS_ONGOING		= sbn.isOngoing();
		this.POST_TIME		= sbn.getPostTime();
		
		// Must run last, after PACKAGE_NAME is set, because the app icon and small icon lookups
		// use it.
		prepaire();
		
	}
	
	public void prepaire(){
		
		// Re-read on every call, so calling prepaire again refreshes every derived field from the
		// same sbn.
		notification = sbn.getNotification();
		
		if(notification != null){
			
			Bundle extras					=   	notification.extras;
		 		   
					// The notification's tap action; onFire falls back to the app's launcher when
					// this is null.
					PENDING_INTENT			=   	notification.contentIntent;
					   TITLE_TEXT			=       text(extras, Notification.EXTRA_TITLE); 		
					   TITLE_TEXT_BIG		=       text(extras, Notification.EXTRA_TITLE_BIG);
					 SUMMARY_TEXT			=       text(extras, Notification.EXTRA_SUMMARY_TEXT);
					    SUB_TEXT			=		text(extras, Notification.EXTRA_SUB_TEXT);
		           INFO_TEXT				= 		text(extras, Notification.EXTRA_INFO_TEXT);
		           // getInt returns 0 when the notification has no progress extra.
		           PROGRESS					=		extras.getInt(Notification.EXTRA_PROGRESS);					
			   
				  // Any drawable, adaptive or vector icons too, is turned into a Bitmap.
				  APP_ICON					= Helper.bitmap(Helper.getAppIcon(context, PACKAGE_NAME));	
				  // The small icon is stored as a resource id that belongs to the posting package,
				  // so it is resolved through that package's name.
				  SMALL_ICON				= Helper.getIcon(context, PACKAGE_NAME , extras.getInt(Notification.EXTRA_SMALL_ICON));			
			  // A missing large icon leaves these fields null; oneNormalIcon then falls back to
			  // APP_ICON.
			  NORMAL_ICON					= (Bitmap) extras.getParcelable(Notification.EXTRA_LARGE_ICON);
			  LARGE_ICON 					= (Bitmap) extras.getParcelable(Notification.EXTRA_LARGE_ICON_BIG);
										
				  STR						= new StringBuilder();			   
										
		// Lines of an inbox-style notification are joined with a newline after each one, so ["a",
		// "b"] becomes a\nb\n with a trailing newline. With no lines, LINE_TEXT keeps its previous
		// value.
		try { LIST							= extras.getCharSequenceArray(Notification.EXTRA_TEXT_LINES);					
							
	if(LIST				   != null){		
			for(int i=0;i<LIST.length;i++){
						   STR.append(LIST[i]).append("\n"); 
							}
				   			
							   LINE_TEXT = STR.toString();	
							}											
		} catch(RuntimeException e){			
													// Failures are only logged; the text and choice
													// steps that follow still run.
													Log.d(TAG, "ERROR_GETTING_LINE_TEXT");					
		} 			

		// When the notification has no text extra, toString on null throws, the catch logs it, and
		// CONTENT_TEXT keeps its prior value, which is null on a new object.
		try {	   			   CONTENT_TEXT         = extras.getCharSequence(Notification.EXTRA_TEXT).toString();
						
		}    catch(RuntimeException e){				
													Log.d(TAG, "ERROR_GETTING_CONTENT_TEXT"); }
		
					    // These three must run after every field above is set, because they only
					    // choose among values already read.
					    oneContentText();
						oneTitleText();
						oneNormalIcon(); }}
	
		/**
		 * The extra as a String, whether it was posted as plain or styled text; null when absent.
		 */
		private static String text(Bundle extras, String key){
			// toString drops any styling spans.
			CharSequence text = extras.getCharSequence(key);
			return text == null ? null : text.toString();
		}

		/**
		 * Prefers the joined lines, then the plain text, then an empty string, so ONE_CONTENT_TEXT
		 * is never null after prepaire. For lines ["hi"] and text "1 new", it becomes hi\n.
		 */
		private void oneContentText(){ 		if(LINE_TEXT		   != null){
														   ONE_CONTENT_TEXT = LINE_TEXT;	
														} else if(CONTENT_TEXT != null){
														   ONE_CONTENT_TEXT = CONTENT_TEXT;					
														}else{
														   ONE_CONTENT_TEXT = "";				
														}

	  }
		/**
		 * Titles use the same order: normal title, then big title, then an empty string.
		 */
		private void oneTitleText(){	    	 if(TITLE_TEXT             != null){
														   ONE_TITLE_TEXT = TITLE_TEXT;
														} else if(TITLE_TEXT_BIG != null){
														   ONE_TITLE_TEXT = TITLE_TEXT_BIG;					
														}else{
														   ONE_TITLE_TEXT = "";				
														}

	   }  
	   	/**
	   	 * Falls back to the app icon when the notification has no large icon; the result is still
	   	 * null if APP_ICON is null.
	   	 */
	   	private void oneNormalIcon(){		   		    if(NORMAL_ICON != null){
															ONE_NORMAL_ICON = NORMAL_ICON;
														} else {
														    ONE_NORMAL_ICON = APP_ICON; 
														}}   
						           
		
		/**
		 * Sends the given PendingIntent with an empty fill-in Intent and request code 0; a
		 * cancelled PendingIntent is only logged and nothing opens. Without a PendingIntent it
		 * starts the package's launcher activity instead.
		 */
		public void onFire(PendingIntent PI){	   										if(PI != null){ 
																							Intent intent = new Intent();
																							try { PI.send(context, 0, intent);
																							} catch (PendingIntent.CanceledException e) {
																							Log.d(TAG, "ERROR PI");					}	
																							
																						} else {

																							Intent LaunchIntent = context.getPackageManager().getLaunchIntentForPackage(PACKAGE_NAME);
																							// Packages without a launcher activity have nothing to open
																							if(LaunchIntent != null){
																							// Needed because the context may not be an Activity,
																							// and starting an activity from a non-Activity
																							// context requires a new task.
																							LaunchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
																							context.startActivity(LaunchIntent);
																							}
																							
																						 }	} 							
				
		/**
		 * Logs each field under its own name. Null texts and icons are skipped, and an icon that
		 * is present logs only TRUE.
		 */
		public void debugPrintStack(){
		   
				   Log.d("ID",Integer.toString(ID));	   	
				   Log.d("PROGRESS",Integer.toString(PROGRESS)); 	
			       Log.d("IS_REMOVED", Boolean.toString(IS_REMOVED));				   								
			       Log.d("IS_ONGOING", Boolean.toString(IS_ONGOING));
				   Log.d("POST_TIME", Long.toString(POST_TIME));	   
								
								if(SBN_TAG						       != null){ Log.d("TAG", SBN_TAG);
								}               		
								if(TITLE_TEXT 				           != null){ Log.d("TITLE_TEXT", TITLE_TEXT);
								}               											
								if(TITLE_TEXT_BIG 	                   != null){ Log.d("TITLE_TEXT_BIG"  , TITLE_TEXT_BIG );
								}															
								if(CONTENT_TEXT 					   != null){ Log.d("CONTENT_TEXT", CONTENT_TEXT);
								}                															
								if(INFO_TEXT                           != null){ Log.d("INFO_TEXT", INFO_TEXT);
								}
								if(PACKAGE_NAME                        != null){ Log.d("PACKAGE_NAME", PACKAGE_NAME);				 								
								}																					
			   	if(SUB_TEXT			 	                   != null){ Log.d("SUB_TEXT",SUB_TEXT);
								}
			    if(SUMMARY_TEXT                        != null){ Log.d(" SUMMARY_TEXT",SUMMARY_TEXT);
								}		
				if(LINE_TEXT 		      				   != null){ Log.d("LINE_TEXT", LINE_TEXT);
								}                    		
				if(SMALL_ICON               		       != null){ Log.d("SMALL_ICON","TRUE");
								}  							
				if(NORMAL_ICON                         != null){ Log.d("NORMAL_ICON","TRUE");
								} 						
				if(LARGE_ICON                          != null){ Log.d("LARGE_ICON","TRUE");
								}
								   
				}  
	

}
