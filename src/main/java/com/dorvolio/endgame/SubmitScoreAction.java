package com.dorvolio.endgame;

import com.google.android.gms.games.Games;
import com.google.example.games.basegameutils.GameHelper;
import com.obbebex.endgame.ui.BaseActionBarActivity;
import com.obbebex.endgame.ui.utils.ActivityAttachable;

final class SubmitScoreAction implements ActivityAttachable {

	private double score;

	public SubmitScoreAction(double score) {
		this.score = score;
	}

	@Override
	public final void attachActivity(BaseActionBarActivity activity) {
		BaseGameDelegate delegate = activity.getGameDelegate();
		if (delegate != null) {
			// Assumes the game delegate is a GooglePlayDelegate. The score is scaled by ten and
			// truncated, so 12.34 becomes 123.
			GameHelper helper = ((GooglePlayDelegate) delegate).gamesHelper;
			Games.Leaderboards.submitScore(helper.getApiClient(),
					activity.getString(R.string.leaderboard_endgametrainer), (long) (this.score * 10));
		}
	}
}
