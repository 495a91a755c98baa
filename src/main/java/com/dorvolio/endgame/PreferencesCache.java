/*
 * A lazily created singleton that pairs the app's SharedPreferences with a map of unwritten
 * values. Callers share the one map through getInstance, so a value put by one screen is seen by
 * the others until the flush.
 */
package com.dorvolio.endgame;

import android.content.SharedPreferences;

import com.obbebex.endgame.preferences.AppPreferences;

import java.util.HashMap;
import java.util.Map;

/**
 * Preference values waiting to be written; BaseActionBarActivity.onPause writes them to the
 * app's preferences and clears them.
 */
public final class PreferencesCache {

	private static PreferencesCache instance;

	public final SharedPreferences preferences = AppPreferences.getInstance().prefs;
	public final Map<String, Object> pendingValues = new HashMap<String, Object>();

	public static PreferencesCache getInstance() {
		if (instance == null) {
			instance = new PreferencesCache();
		}
		return instance;
	}
}
