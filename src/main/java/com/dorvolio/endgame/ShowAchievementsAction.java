package com.dorvolio.endgame;

import com.google.android.gms.games.Games;
import com.google.example.games.basegameutils.GameHelper;
import com.obbebex.endgame.ui.BaseActionBarActivity;
import com.obbebex.endgame.ui.utils.ActivityAttachable;

final class ShowAchievementsAction implements ActivityAttachable {

	@Override
	public final void attachActivity(BaseActionBarActivity activity) {
		// Assumes the game delegate is a GooglePlayDelegate. openGamesFallback runs first and does not
		// force a sign-in prompt.
		BaseGameDelegate delegate = activity.getGameDelegate();
		if (delegate != null) {
			delegate.openGamesFallback(activity);
			GameHelper helper = ((GooglePlayDelegate) delegate).gamesHelper;
			activity.startActivityForResult(Games.Achievements.getAchievementsIntent(helper.getApiClient()),
					27207);
		}
	}
}
