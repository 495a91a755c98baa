/*
 * Supplies FixedTabsView with the view for each page's tab, by position.
 */
package com.obbebex.endgame.ui.utils.viewpager_extension;

import android.view.View;

/**
 * Makes the tab view of each page of a FixedTabsView.
 */
public interface TabsAdapter {
	View getView(int position);
}
