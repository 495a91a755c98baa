package com.dorvolio.endgame;

import android.preference.PreferenceManager;

final class DefaultServiceUrlProvider extends ServiceUrlProvider {

	@Override
	public final String getBaseUrl() {
		// The setting "service_url" may point at another server; the base URL ends with a slash.
		return PreferenceManager.getDefaultSharedPreferences(EndGameApplication.getInstance())
				.getString("service_url", "http://puzzle-server.example/services/");
	}
}
