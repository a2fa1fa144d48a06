package com.common.util;

import android.content.Context;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdView;

/**
 * Puts an ad banner at the bottom of the screen.
 */
public class Admob {

	public Admob(Context context, LinearLayout layout) {
		layout.addView(new AdView(context));
	}
}
