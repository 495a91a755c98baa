package com.dorvolio.endgame;

import com.google.android.gms.games.c;
import com.obbebex.endgame.ui.BaseActionBarActivity;
import com.obbebex.endgame.ui.utils.ActivityAttachable;

final class ShowAchievementsAction implements ActivityAttachable {

	@Override
	public final void attachActivity(BaseActionBarActivity activity) {
		// Assumes the tracker is a GooglePlayDelegate. openGamesFallback runs first and does not
		// force a sign-in prompt.
		BaseGameDelegate delegate = activity.getTracker();
		if (delegate != null) {
			delegate.openGamesFallback(activity);
			com.google.example.games.basegameutils.a_2 helper = ((GooglePlayDelegate) delegate).gamesHelper;
			activity.startActivityForResult(c.g.a(helper.a()),
					27207);
		}
	}
}
