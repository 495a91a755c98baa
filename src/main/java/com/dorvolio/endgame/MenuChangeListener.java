/*
 * Callback used by MainMenu's receivers after they drop the cached item list.
 */
package com.dorvolio.endgame;

public interface MenuChangeListener {

	void onMenuChanged();
}
