/*
 * Each play hook turns an event into an achievement unlock through the private unlock, which drops
 * the event when not signed in. Subclasses supply the sign-in state, the API client and the score,
 * leaderboard and achievement screens. The lifecycle and result methods do nothing here, so a
 * subclass overrides only those it needs.
 */
package com.dorvolio.endgame;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.obbebex.endgame.ui.BaseActionBarActivity;
import com.obbebex.endgame.ui.BaseChessActivity;
import com.obbebex.endgame.ui.EndGameActivity;

/**
 * The game services of one activity: sign-in, leaderboard, achievements and score submission,
 * and the hooks that play reports to unlock achievements. Achievements are unlocked only while
 * signed in.
 */
public abstract class BaseGameDelegate {

	static final String ACHIEVEMENT_FIRST_PUZZLE = "achievement_first_puzzle";
	static final String ACHIEVEMENT_FIRST_CAPTURE = "achievement_first_capture";
	static final String ACHIEVEMENT_FIRST_SOLVED = "achievement_first_solved";
	static final String ACHIEVEMENT_ANALYST = "achievement_analyst";
	static final String ACHIEVEMENT_COLLECTOR = "achievement_collector";

	public void onAttach(Activity activity) {
	}

	public void onStart(Activity activity) {
	}

	public void onStop(Activity activity) {
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	public void onSignInFailed() {
	}

	public abstract void submitScore(BaseActionBarActivity activity, double score);

	public abstract void showLeaderboard(BaseActionBarActivity activity);

	public abstract void showAchievements(BaseActionBarActivity activity);

	protected abstract void openGamesFallback(BaseActionBarActivity activity);

	public abstract boolean isSignedIn();

	/** The Games client to unlock achievements with. */
	protected abstract GoogleApiClient getApiClient();

	/**
	 * Enabling analysis and starting it both lead to the same achievement.
	 */
	public void onAnalysisEnabled(BaseChessActivity activity) {
		unlock(ACHIEVEMENT_ANALYST);
	}

	public void onAnalysisStarted(BaseChessActivity activity) {
		unlock(ACHIEVEMENT_ANALYST);
	}

	public void onFavoriteAdded(BaseChessActivity activity) {
		unlock(ACHIEVEMENT_COLLECTOR);
	}

	public void trackCapture(EndGameActivity activity) {
		unlock(ACHIEVEMENT_FIRST_CAPTURE);
	}

	public void trackStart(EndGameActivity activity) {
		unlock(ACHIEVEMENT_FIRST_PUZZLE);
	}

	/**
	 * The score is not used here; only a win unlocks anything.
	 */
	public void trackResult(EndGameActivity activity, boolean won, float score) {
		if (won) {
			unlock(ACHIEVEMENT_FIRST_SOLVED);
		}
	}

	/**
	 * Nothing is queued: an event while signed out is lost, and getApiClient is asked for only
	 * once isSignedIn is true. The constant's own string is passed as the achievement id.
	 */
	private void unlock(String achievementId) {
		if (isSignedIn()) {
			Games.Achievements.unlock(getApiClient(), achievementId);
		}
	}
}
