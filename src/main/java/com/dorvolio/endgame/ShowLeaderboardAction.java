/*
 * Action run once signed in that opens the Play Games leaderboard screen for the app's leaderboard
 * id.
 */
package com.dorvolio.endgame;

import com.google.android.gms.games.Games;
import com.google.example.games.basegameutils.GameHelper;
import com.obbebex.endgame.ui.BaseActionBarActivity;
import com.obbebex.endgame.ui.utils.ActivityAttachable;

final class ShowLeaderboardAction implements ActivityAttachable {

	@Override
	public final void attachActivity(BaseActionBarActivity activity) {
		// Does nothing when the activity has no game delegate.
		BaseGameDelegate delegate = activity.getGameDelegate();
		if (delegate != null) {
			// Assumes the game delegate is a GooglePlayDelegate. Request code 27207 must match
			// GooglePlayDelegate.onActivityResult.
			GameHelper helper = ((GooglePlayDelegate)delegate).gamesHelper;
			activity.startActivityForResult(Games.Leaderboards.getLeaderboardIntent(helper.getApiClient(),
					activity.getString(R.string.leaderboard_endgametrainer)),
					27207);
		}
	}
}
