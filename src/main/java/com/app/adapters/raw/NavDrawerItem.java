package com.app.adapters.raw;

/**
 * One drawer row: its title, its icon and, when counterVisible, a counter such as "7+".
 */
public class NavDrawerItem {

	private String title, count = "0";
	private int icon;
	private boolean counterVisible = false;

	public NavDrawerItem(String title, int icon) {
		this.title = title;
		this.icon = icon;
	}

	public NavDrawerItem(String title, int icon, boolean counterVisible, String count) {
		this.title = title;
		this.icon = icon;
		this.counterVisible = counterVisible;
		this.count = count;
	}

	public String getTitle() {
		return title;
	}

	public int getIcon() {
		return icon;
	}

	public String getCount() {
		return count;
	}

	public boolean getCounterVisibility() {
		return counterVisible;
	}
}
