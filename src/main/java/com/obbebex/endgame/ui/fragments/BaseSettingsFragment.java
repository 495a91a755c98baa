/*
 * Base for settings screens: onCreate stores the AppPreferences instance in settings, and
 * subclasses implement initViews to set up their views.
 */
package com.obbebex.endgame.ui.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.obbebex.endgame.preferences.AppPreferences;

public abstract class BaseSettingsFragment extends Fragment {
	protected AppPreferences settings;

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		settings = AppPreferences.getInstance();
	}

	public abstract void initViews();
}
