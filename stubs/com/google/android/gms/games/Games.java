/*
 * Stand-in for the Google Play Games API (com.google.android.gms.games), which is not served: the
 * leaderboard and achievements screens are intents for the Play Games app, and scores and
 * unlocked achievements are kept in memory.
 */
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.achievement.Achievements;
import com.google.android.gms.games.leaderboard.Leaderboards;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class Games {

	/** The best score submitted to each leaderboard. */
	public static final Map<String, Long> SCORES = new HashMap<String, Long>();
	/** The ids of the achievements unlocked. */
	public static final Set<String> UNLOCKED = new HashSet<String>();

	public static final Achievements Achievements = new Achievements() {
		@Override
		public Intent getAchievementsIntent(GoogleApiClient client) {
			return new Intent("com.google.android.gms.games.VIEW_ACHIEVEMENTS");
		}

		@Override
		public void unlock(GoogleApiClient client, String id) {
			UNLOCKED.add(id);
		}
	};

	public static final Leaderboards Leaderboards = new Leaderboards() {
		@Override
		public Intent getLeaderboardIntent(GoogleApiClient client, String leaderboardId) {
			return new Intent("com.google.android.gms.games.VIEW_LEADERBOARD_SCORES")
					.putExtra("com.google.android.gms.games.LEADERBOARD_ID", leaderboardId);
		}

		@Override
		public void submitScore(GoogleApiClient client, String leaderboardId, long score) {
			Long best = SCORES.get(leaderboardId);
			// A higher score always counts as better here, whereas a Play Games leaderboard may be
			// set to rank lower scores first.
			if (best == null || score > best) {
				SCORES.put(leaderboardId, score);
			}
		}
	};

	private Games() {
	}
}
