/*
 * Holds the string keys used to store and pass values, such as notification fields and intent
 * actions, plus a few integer codes. Most keys equal their own field name, but some do not:
 * CANCEL_ALL_NOTIFICATION_BY_NP is "Dismissing...", REMOVED_NOTIFICATION_WITH_DISMISS is
 * "REMOVED_WITH_DISMISS" and ACTIVE_THEME_LAYOUT_ID is "ACTIVE_THEME_ID". Code must therefore use
 * the field and not a literal built from the name.
 */
package com.app.util;

/**
 * Only INFO_TEXT and PROGRESS are final; every other field is public static and reassignable, and
 * changing one changes the key for all readers at once. IS_REMOVED has the same value as
 * SBUtil.TAG_IS_REMOVED, so an extra written under either constant is read back with the other.
 * The four int codes hold distinct values (0x65, 0x66, 0x3FF, 0x401), so comparisons between them
 * cannot collide.
 */
public class Raw {
	
//	All Keys & Profile are Stored below
	
	public static final String
	
	INFO_TEXT 		= "INFO_TEXT"	  	,
	PROGRESS		= "PROGRESS"	  	;
	
//*******************************************************************************************//
	
	public static String 

	ID										= "ID"				,			
	
//*******************************************************************************************//
	
	SINGLE_LINE 							= "SINGLE_LINE"		,	
	
//*******************************************************************************************//
	
	IS_ACTIVE								= "IS_ACTIVE"		,
	
	CANCEL_ALL_NOTIFICATION_BY_NP 			= "Dismissing..."	,
	
	REMOVED_NOTIFICATION_WITH_DISMISS 		= "REMOVED_WITH_DISMISS",

	TITLE_TEXT								= "TITLE_TEXT"		,
	
	ENABLE_BLOCKER							= "ENABLE_BLOCKER"	,
	
	IS_ACTIVE_SERVICE   					= "IS_ACTIVE_SERVICE" ,
	
	ACTIVE_APP								= "ACTIVE_APP"			,
	LAST_LIST_ITEM							= "LAST_LIST_ITEM"		,
	ACTIVE_THEME_LAYOUT_ID					= "ACTIVE_THEME_ID"		,
	ACTIVE_THEME_BACKGROUND					= "ACTIVE_THEME_BACKGROUND",	
	INACTIVE_APP							= "INACTIVE_APP"		,
	
	PLUS_NOTIFYER							= "PLUS_NOTIFYER"		,
	TITLE_TEXT_BIG							= "TITLE_TEXT_BIG"		,			
	CONTENT_TEXT							= "CONTENT_TEXT"      	,	
	INTRO									= "INTRO"				;
			
//*******************************************************************************************//
	
	public static String	
	
	IS_ONGOING	 							= "IS_ONGOING"			, 
	IS_AUTO_WAKE 							= "IS_AUTO_WAKE"		, 
	POST_TIME								= "POST_TIME"			,
	SMALL_ICON                              = "SMALL_ICON"			,
	NORMAL_ICON								= "NORMAL_ICON"			,
	SUB_TEXT								= "SUB_TEXT"			,
	LARGE_ICON 								= "LARGE_ICON"			,
	CALL 									= "CALL"			    ,
	SUMMARY_TEXT 							= "SUMMARY_TEXT"		,
	APP_ICON								= "APP_ICON"			,
	CURRENT_POSITIONING						= "CURRENT_POSITIONING" ,
	LINE_TEXT								= "LINE_TEXT"			,
	MORE_UNIT                               = "MORE_UNIT"			,
	PACKAGE_NAME                            = "PACKAGE_NAME"		,
	INTENT_ACTION_NOTIFICATION              = "INTENT_ACTION_NOTIFICATION",
	INTENT_ACTION_INITIALIZED               = "INTENT_ACTION_INITIALIZED",
	IS_REMOVED								= "IS_REMOVED"			;

//*******************************************************************************************//
	
	public static String	
	
	WHATSAPP 		= "WHATSAPP" 		,
	HANGOUT  		= "HANGOUT" 		,
	FACEBOOK 		= "FACEBOOK" 		;

//*******************************************************************************************//
	
	public static int 
	
	ITEM_DELETED 							= 0x65			,
	ITEM_RESTORE							= 0x66			,
	BUSY									= 0X3FF			,
	FREE									= 0X401			;
	
//*******************************************************************************************//

	}
