/*
 * Configures the indeterminate animation of a SmoothProgressBar. A caller builds the helper with a
 * context and the bar, may overwrite any of the public tuning fields, and then calls play, which
 * reads the fields at that moment; changes made after play take effect only on the next play call.
 */
package com.app.util;

import android.content.Context;
import android.view.animation.DecelerateInterpolator;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;
import fr.castorflex.android.smoothprogressbar.SmoothProgressDrawable;

public class ProgressUtil {
	
	private Context 				context				;
	private	SmoothProgressBar		sbar				;
	
	public float
	
	SPEED_START					= 1.0f				,
	SPEED_STOP					= 1.0f				,
	SPEED						= 1f				,
	STROKE_WIDTH				= 8.0f				;
	
	public int 
	
	SECTION						=5					,
	SEPRATER_LENGTH				= 8					;
	
	public boolean 
	
	REVERSED 					= false 			,
	MIRROR_MODE					= false				,
	PROGRESSIVE_ACCELERATION	= false				;

	
	public ProgressUtil(Context context,SmoothProgressBar sbar){
		
		this.context	= context;
		this.sbar		= sbar	 ;
		
	}
	
	public void play(){
		
		// Each call builds a fresh SmoothProgressDrawable and replaces the bar's indeterminate
		// drawable, taking its colors from Config.SMOOTH_BAR_COLORS and slowing the motion with a
		// decelerate interpolator.
		sbar.setIndeterminateDrawable(new SmoothProgressDrawable.Builder(context)
	    								.colors(Config.SMOOTH_BAR_COLORS)
	    				                .interpolator(new DecelerateInterpolator())
	    				                .sectionsCount(this.SECTION)
	    				                .separatorLength(this.SEPRATER_LENGTH)
	    				                .strokeWidth(this.STROKE_WIDTH)
	    				                .speed(this.SPEED)
	    				                .progressiveStartSpeed(this.SPEED_START)
	    				                .progressiveStopSpeed(this.SPEED_STOP)
	    				                .reversed(this.REVERSED)
	    				                .mirrorMode(this.MIRROR_MODE)
	    				                .progressiveStart(this.PROGRESSIVE_ACCELERATION)
	    				                .build());

	}

}
