/*
 * Links the game delegate to Google Play Games through a GameHelper. onAttach creates and sets up
 * the helper, and the start, stop and activity-result calls forward to it, so onAttach must come
 * first. Leaderboard, achievements, score and fallback requests all pass through runWithSignIn. It
 * runs the action at once when signed in, or otherwise may show a sign-in dialog that holds the
 * action. A stored flag records that a sign-in once succeeded, and later attaches read it to
 * connect on start.
 */
package com.dorvolio.endgame;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;

import android.support.v4.content.LocalBroadcastManager;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.example.games.basegameutils.GameHelper;
import com.obbebex.endgame.preferences.AppPreferences;
import com.obbebex.endgame.ui.BaseActionBarActivity;
import com.obbebex.endgame.ui.utils.ActivityAttachable;
import com.obbebex.endgame.ui.utils.SignInWithGooglePlusDialogFragment;

public class GooglePlayDelegate extends BaseGameDelegate implements GameHelper.GameHelperListener {

	private static final String TAG = GooglePlayDelegate.class.getSimpleName();
	public GameHelper gamesHelper;

	@Override
	public final void showLeaderboard(BaseActionBarActivity activity) {
		runWithSignIn(activity, new ShowLeaderboardAction(), true);
	}

	@Override
	public final void showAchievements(BaseActionBarActivity activity) {
		runWithSignIn(activity, new ShowAchievementsAction(), true);
	}

	@Override
	public final void submitScore(BaseActionBarActivity activity, double score) {
		runWithSignIn(activity, new SubmitScoreAction(score), false);
	}

	@Override
	protected final void openGamesFallback(BaseActionBarActivity activity) {
		runWithSignIn(activity, new OpenGamesFallbackAction(), false);
	}

	private void runWithSignIn(BaseActionBarActivity activity, ActivityAttachable action, boolean shouldShow) {
		// If isSignedIn() is true, the action runs at once. Otherwise a sign-in dialog may be shown and the
		// action is handed to it.
		if (!gamesHelper.isSignedIn()) {
			// Requests with shouldShow set always show the dialog, while the others show it only
			// until the asked flag is stored. For example, a score submit after the user was asked
			// once just does not run.
			if (shouldShow || !AppPreferences.getInstance().prefs.getBoolean("asked_to_login_to_google+", false)) {
				// No dialog is shown on a finishing activity, and the asked flag is then left
				// unchanged.
				if (!activity.isFinishing()) {
					final SignInWithGooglePlusDialogFragment dialog =
							SignInWithGooglePlusDialogFragment.newInstance(action);
					dialog.show(activity.getSupportFragmentManager(), "sign_in_with_google+_fragment");
					AppPreferences.getInstance().setBoolean("asked_to_login_to_google+", true);
				}
			}
		} else {
			action.attachActivity(activity);
		}
	}

	@Override
	public final void onAttach(Activity activity) {
		super.onAttach(activity);
		// A fresh helper is made on every attach, replacing any earlier one.
		gamesHelper = new GameHelper(activity, GameHelper.CLIENT_GAMES);

		if (EndGameApplication.isDebug()) {
			gamesHelper.enableDebugLog(true);
		}

		SharedPreferences settings = AppPreferences.getInstance().prefs;
		boolean atLeastOneSuccessfulSignInToGooglePlus =
				settings.getBoolean("was_at_least_one_successful_sign_in_to_google+", false);
		// The stored flag is handed to the helper before this delegate is registered with it.
		gamesHelper.setConnectOnStart(atLeastOneSuccessfulSignInToGooglePlus);
		gamesHelper.setup(this);
	}

	@Override
	public final void onStart(Activity activity) {
		super.onStart(activity);
		gamesHelper.onStart(activity);
	}

	@Override
	public final void onStop(Activity activity) {
		super.onStop(activity);
		gamesHelper.onStop();
	}

	@Override
	public final void onActivityResult(int reqCode, int resCode, Intent data) {
		super.onActivityResult(reqCode, resCode, data);
		// Result code 10001 for request 27207, the code the leaderboard and achievements screens
		// are started with, disconnects the helper before it sees the result.
		if ((resCode == 10001) && (reqCode == 27207)) {
			gamesHelper.disconnect();
		}
		// Every result is still passed to the helper.
		gamesHelper.onActivityResult(reqCode, resCode, data);
	}


	@Override
	public final void onSignInSucceeded() {
		LocalBroadcastManager.getInstance(EndGameApplication.getInstance()).sendBroadcast(new Intent("signed_in_to_google_plus"));
		// Sets the flag that onAttach reads to choose connect-on-start.
		AppPreferences.getInstance().setBoolean("was_at_least_one_successful_sign_in_to_google+", true);
	}

	@Override
	public final boolean isSignedIn() {
		return gamesHelper.isSignedIn();
	}

	@Override
	protected final GoogleApiClient getApiClient() {
		return gamesHelper.getApiClient();
	}
}
