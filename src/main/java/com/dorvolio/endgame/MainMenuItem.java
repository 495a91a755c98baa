/*
 * An immutable value: the title, icon resource and id are fixed at construction and read directly
 * from the public fields.
 */
package com.dorvolio.endgame;

/**
 * One entry of the main menu: its label, its icon and the id that MainMenu.onItemSelected acts on.
 */
public final class MainMenuItem {

	public final String title;
	public final int iconResId;
	public final int id;

	public MainMenuItem(String title, int iconResId, int id) {
		this.title = title;
		this.iconResId = iconResId;
		this.id = id;
	}
}
