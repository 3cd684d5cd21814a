package com.priradex.shoplist;

/**
 * One row of the main screen's drawer: an icon resource and a title.
 */
public class Menu {
	public int icon;
	public String title;

	public Menu(int icon, String title) {
		this.icon = icon;
		this.title = title;
	}
}
