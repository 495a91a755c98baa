/*
 * An ActivityAttachable whose only effect, when it is given an activity, is to make that activity
 * rebuild its menu through onMenuChanged.
 */
package com.dorvolio.endgame;

import com.obbebex.endgame.ui.BaseActionBarActivity;
import com.obbebex.endgame.ui.utils.ActivityAttachable;

/**
 * Runs once signed in on the games fallback path: there is nothing more to open, so it only
 * refreshes the main menu, which lists the leaderboard and achievements items for a signed-in
 * user.
 */
final class OpenGamesFallbackAction implements ActivityAttachable {

	@Override
	public final void attachActivity(BaseActionBarActivity activity) {
		activity.onMenuChanged();
	}
}
