/*
 * Builds the main navigation list and maps item ids to screens. onItemSelected and
 * getCurrentMenuId use the same ids as the items: 1 history, 2 favorites, 3 progress, 4
 * leaderboard, 5 achievements, 6 settings, 7 features, 9 discussed, 10 training, 11 statistics.
 * The list is built lazily and cached in menuItems. SignInReceiver and PurchaseReceiver change
 * signedIn or featuresPurchased, clear the cache and call refreshListener, so the next
 * buildMenuItems call rebuilds it. Each handled selection also sends a "Main Menu" analytics
 * event.
 */
package com.dorvolio.endgame;

import android.content.BroadcastReceiver;
import android.content.Context;

import com.obbebex.endgame.ui.AppSettingsActivity;
import com.obbebex.endgame.ui.BaseActionBarActivity;
import com.obbebex.endgame.ui.EndGameActivity;
import com.obbebex.endgame.ui.FavoritePuzzleActivity;
import com.obbebex.endgame.ui.HistoryActivity;
import com.obbebex.endgame.ui.ProgressChartActivity;
import com.obbebex.endgame.ui.PuzzlesDiscussedRecentlyActivity;
import com.obbebex.endgame.ui.StatisticsActivity;
import com.obbebex.endgame.ui.fragments.PurchasesDialogFragment;
import com.obbebex.endgame.ui.smartphone_activities.FavoritePuzzlesListForSmartphoneActivity;
import com.obbebex.endgame.ui.smartphone_activities.HistoryListForSmartphoneActivity;
import com.obbebex.endgame.utils.AnalyticsTracker;
import com.obbebex.endgame.utils.EventBuilder;
import com.obbebex.endgame.utils.SystemUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Builds the main menu items and handles their selection.
 */
public final class MainMenu {

	/**
	 * The context that holds this menu.
	 */
	public BaseActionBarActivity activity;
	/**
	 * Both receivers hold this menu and write its signedIn, featuresPurchased and menuItems
	 * fields.
	 */
	public BroadcastReceiver signInReceiver;
	public BroadcastReceiver purchaseReceiver;
	/**
	 * Favorites id shared by building, selecting and current-id lookup. It is static and not
	 * final, so any change affects every MainMenu.
	 */
	private static int favoritesMenuId = 2;
	/**
	 * Called by the receivers after they clear menuItems.
	 */
	MenuChangeListener refreshListener;

	/**
	 * Set from whether the activity has a game delegate, not from the delegate's own sign-in state.
	 */
	boolean signedIn = false;
	boolean featuresPurchased = false;
	/**
	 * Cached item list. Null means the next buildMenuItems call rebuilds it.
	 */
	List<MainMenuItem> menuItems;

	public MainMenu(BaseActionBarActivity activity, final MenuChangeListener listener) {
		this.signInReceiver = new SignInReceiver(this);
		this.purchaseReceiver = new PurchaseReceiver(this);

		this.activity = activity;
		this.refreshListener = listener;
		if (activity.getGameDelegate() != null) {
			this.signedIn = true;
			// Purchases are checked only when a game delegate exists. Otherwise featuresPurchased stays
			// false until PurchaseReceiver updates it.
			if (activity.getBilling() != null) {
				featuresPurchased = activity.getBilling().isAllPurchased();
			}
		}
	}

	/**
	 * Returns the same list until a receiver clears it. The order is fixed: training, progress,
	 * statistics, history, favorites, discussed, then leaderboard and achievements when signedIn,
	 * settings, and features while not purchased.
	 */
	public final List<MainMenuItem> buildMenuItems() {
		if (this.menuItems == null) {
			final Context context = EndGameApplication.getInstance();
			final List<MainMenuItem> menuItems = new ArrayList<MainMenuItem>();

			menuItems.add(new MainMenuItem(context.getString(R.string.training),
					R.drawable.icon_menu_board, 10));
			menuItems.add(new MainMenuItem(context.getString(R.string.progress),
					R.drawable.icon_menu_progress, 3));
			menuItems.add(new MainMenuItem(context.getString(R.string.statistics),
					R.drawable.icon_menu_statistics, 11));
			menuItems.add(new MainMenuItem(context.getString(R.string.history),
					R.drawable.icon_menu_history, 1));
			menuItems.add(new MainMenuItem(context.getString(R.string.favorite_puzzles),
					R.drawable.icon_menu_favorites, favoritesMenuId));
            menuItems.add(new MainMenuItem(context.getString(R.string.discussed_recently),
                    R.drawable.icon_menu_discussed, 9));
			if (signedIn) {
				menuItems.add(new MainMenuItem(context.getString(R.string.leader_board),
						R.drawable.icon_menu_leaderboard, 4));

				menuItems.add(new MainMenuItem(context.getString(R.string.achievements),
						R.drawable.icon_menu_achievement, 5));
			}
			menuItems.add(new MainMenuItem(context.getString(R.string.settings),
					R.drawable.icon_menu_settings, 6));

			if (!featuresPurchased) {
				menuItems.add(new MainMenuItem(context.getString(R.string.features),
						R.drawable.icon_menu_purchases, 7));
			}

			this.menuItems = menuItems;
		}
		return this.menuItems;
	}

    /**
     * Ids not listed here, such as 0 or 8, open nothing and send no event.
     */
    public final void onItemSelected(long id) {
		if (id == 1) {
			// Smartphones get list activities, while other devices open the full screen with a
			// null argument.
			if (EndGameApplication.getDeviceType() == DeviceType.SMARTPHONE) {
				HistoryListForSmartphoneActivity.start(this.activity);
			} else {
				HistoryActivity.launch(this.activity, null);
			}

			trackMenuEvent("History Pressed");
		} else if (id == favoritesMenuId) {
			if (EndGameApplication.getDeviceType() == DeviceType.SMARTPHONE) {
				FavoritePuzzlesListForSmartphoneActivity.start(this.activity);
			} else {
				FavoritePuzzleActivity.start(this.activity, null);
			}
			trackMenuEvent("Favorite Pressed");
		} else if (id == 3) {
			ProgressChartActivity.launch(this.activity);
			trackMenuEvent("Progress Pressed");
		} else if (id == 6) {
			AppSettingsActivity.start(this.activity);
			trackMenuEvent("Settings Pressed");
		} else if (id == 7) {
			PurchasesDialogFragment.newInstance().show(
					this.activity.getSupportFragmentManager(), "purchases_dialog");
			trackMenuEvent("Features Pressed");
		} else if (id == 10) {
			EndGameActivity.start(this.activity);
			trackMenuEvent("Training Pressed");
		} else if (id == 4) {
			final BaseGameDelegate delegate = this.activity.getGameDelegate();
			if (delegate != null) {
				final Double score = EndGameApplication.getInstance().score;
				// The score is submitted only when it is known, the network is available and the
				// delegate is signed in. The leaderboard is requested either way.
				if (score != null && SystemUtils.isNetworkAvailable(this.activity) && delegate.isSignedIn()) {
					delegate.submitScore(this.activity, score);
				}
				delegate.showLeaderboard(this.activity);
			}
			// The event is sent even when there is no game delegate.
			trackMenuEvent("Leader Board Pressed");
		} else if (id == 5) {
			final BaseGameDelegate delegate = this.activity.getGameDelegate();
			if (delegate != null) {
				delegate.showAchievements(activity);
			}
			trackMenuEvent("Achievements Pressed");
        } else if (id == 11) {
			StatisticsActivity.launch(this.activity);
			trackMenuEvent("Statistic Pressed");
        } else if (id == 9) {
            PuzzlesDiscussedRecentlyActivity.launch(this.activity);
            trackMenuEvent("Puzzle Comments Discussed Recently");
        }
    }

	/**
	 * Sends one event in the "Main Menu" category with the given action, a null third argument and
	 * 1L.
	 */
	private static void trackMenuEvent(final String action) {
		final Map<String, String> params =
				EventBuilder.createEvent("Main Menu", action, null, 1L).build();
		AnalyticsTracker.getInstance().sendParams(params);
	}

	/**
	 * Maps the hosting activity's type back to its menu id. The first matching check wins, and
	 * leaderboard, achievements and features have no screen here, so they never come back.
	 */
	public final int getCurrentMenuId() {
		if (activity instanceof HistoryActivity) {
			return 1;
		}
		if (activity instanceof FavoritePuzzleActivity) {
			return favoritesMenuId;
		}
		if (activity instanceof ProgressChartActivity) {
			return 3;
		}
		if (activity instanceof AppSettingsActivity) {
			return 6;
		}
		if (activity instanceof EndGameActivity) {
			return 10;
		}
		if (activity instanceof StatisticsActivity) {
			return 11;
		}
		if (activity instanceof PuzzlesDiscussedRecentlyActivity) {
			return 9;
		} // else 0 as default.
		return 0;
	}
}
