package com.dorvolio.endgame;

final class DefaultServiceUrlProvider extends ServiceUrlProvider {

	@Override
	public final String getBaseUrl() {
		// Always returns the same constant base URL, ending with a slash.
		return "http://puzzle-server.example/services/";
	}
}
