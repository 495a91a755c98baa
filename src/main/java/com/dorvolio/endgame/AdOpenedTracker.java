package com.dorvolio.endgame;

import com.google.android.gms.ads.AdListener;
import com.obbebex.endgame.utils.AnalyticsTracker;
import com.obbebex.endgame.utils.EventBuilder;

import java.util.Map;

/**
 * The event tracker used when ad is opened.
 *
 */
final class AdOpenedTracker extends AdListener {

	final GooglePlayApplication application;

	AdOpenedTracker(GooglePlayApplication application) {
		this.application = application;
	}

	@Override
	public void onAdOpened() {
		// Each call sends one analytics event in the "Advertisement" category, with a null
		// third argument and 1L.
		final AnalyticsTracker tracker = AnalyticsTracker.getInstance();
		final Map<String, String> params =
				EventBuilder.createEvent("Advertisement", "Google play Advertisement Opened", null, 1L).build();
		tracker.sendParams(params);
	}
}
