/*
 * Hands each caller a new AdOpenedTracker, built on this application, as the listener of the
 * banner ads.
 */
package com.dorvolio.endgame;

import com.google.android.gms.ads.AdListener;

/**
 * The Google Play flavour of the application: it also hands out the listener of the banner ads.
 */
public class GooglePlayApplication extends EndGameApplication {

	public AdListener createAdListener() {
		return new AdOpenedTracker(this);
	}
}
