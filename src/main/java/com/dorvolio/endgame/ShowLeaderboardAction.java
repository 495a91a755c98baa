package com.dorvolio.endgame;

import com.google.android.gms.games.c;
import com.obbebex.endgame.ui.BaseActionBarActivity;
import com.obbebex.endgame.ui.utils.ActivityAttachable;

final class ShowLeaderboardAction implements ActivityAttachable {

	@Override
	public final void attachActivity(BaseActionBarActivity activity) {
		BaseGameDelegate delegate = activity.getTracker();
		if (delegate != null) {
			// Assumes the tracker is a GooglePlayDelegate. Request code 27207 must match
			// GooglePlayDelegate.onActivityResult.
			com.google.example.games.basegameutils.a_2 helper = ((GooglePlayDelegate)delegate).gamesHelper;
			activity.startActivityForResult(c.j.a(helper.a(),
					activity.getString(R.string.leaderboard_endgametrainer)),
					27207);
		}
	}
}
