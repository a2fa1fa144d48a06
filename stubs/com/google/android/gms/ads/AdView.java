/*
 * Stand-in for the ad SDK's banner view: ad services are not rebuilt, so this is a plain, empty
 * view that takes the banner's place in the layout.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {

	public AdView(Context context) {
		super(context);
	}
}
