/*
 * Inflates one button per settings page and titles it from TITLES.
 */
package com.obbebex.endgame.ui.utils.viewpager_extension;

import android.app.Activity;
import android.view.View;
import android.widget.Button;

import com.dorvolio.endgame.R;

/**
 * The tabs of the settings pages: General and Chessboard.
 */
public class SettingsTabsAdapter implements TabsAdapter {

	private static final int[] TITLES = {R.string.general, R.string.chessboard};

	private final Activity activity;

	public SettingsTabsAdapter(Activity activity) {
		this.activity = activity;
	}

	@Override
	public View getView(int position) {
		// Only positions 0 and 1 have titles; any other position throws. No parent is given, so
		// FixedTabsView's addView supplies the layout params.
		Button tab = (Button) activity.getLayoutInflater().inflate(R.layout.i_settings_tab, null);
		tab.setText(TITLES[position]);
		return tab;
	}
}
