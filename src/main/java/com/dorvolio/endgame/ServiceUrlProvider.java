package com.dorvolio.endgame;

/**
 * The service to provide current Server URL.
 */
public abstract class ServiceUrlProvider {

	private static ServiceUrlProvider instance;

	/**
	 * Returns the instance of this service.
	 *
	 * @return the instance; Not null.
	 */
	public static ServiceUrlProvider getInstance() {
		// Creates a DefaultServiceUrlProvider on the first call and returns that same instance
		// afterwards.
		if (instance == null) {
			instance = new DefaultServiceUrlProvider();
		}
		return instance;
	}

	/**
	 * Provides the base URL of the web service.
	 *
	 * @return base URL of EndGameTrainer web service.
	 */
	public abstract String getBaseUrl();
}
