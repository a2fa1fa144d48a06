/*
 * Carries a display name, an icon and a selection flag for one row. The name and icon are set once
 * in the constructor, and only the flag changes afterwards, through setSelected.
 */
package com.app.adapters.raw;

import android.graphics.drawable.Drawable;

/**
 * One app row of the app filter and blocker lists.
 */
public class ListModel {

	private String name;
	private Drawable icon;
	private boolean selected;

	public ListModel(String name, Drawable icon, boolean selected) {
		this.name = name;
		this.icon = icon;
		this.selected = selected;
	}

	public String getName() {
		return name;
	}

	public Drawable getIcon() {
		return icon;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
