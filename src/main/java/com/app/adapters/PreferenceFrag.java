package com.app.adapters;

import android.os.Bundle;
import android.preference.PreferenceFragment;

import com.notification.plus.R;

/**
 * The preference screen; its keys are the ones Pref.getB/getS and Helper read.
 */
public class PreferenceFrag extends PreferenceFragment {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.preferences);
	}
}
