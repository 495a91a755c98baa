/*
 * Covers the Play Games services, the rating reminder and both forms of the main menu, each driven
 * through the real screens. Recorded scores and unlocked achievements are collected in the static
 * SCORES and UNLOCKED of Games; they are cleared before every test. Sign-in state and the rating
 * counts live in shared preferences, written by the tests before launch and read back after each
 * click. The phone menu is a sliding menu, and the tablet menu is the action bar's navigation
 * list; both are checked entry by entry for the screen or dialog they open.
 */
package com.obbebex.endgame.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.ActionBar;
import android.view.ViewGroup;
import android.widget.SpinnerAdapter;

import com.dorvolio.endgame.MainMenuItem;
import com.dorvolio.endgame.R;
import com.google.android.gms.games.Games;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import java.lang.reflect.Field;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Play Games, the rating reminder and the main menu of the phone and the tablet. */
@RunWith(RobolectricTestRunner.class)
public class ServicesAndNavigationTest extends AppHost {

    /**
     * SCORES and UNLOCKED are static, so they are cleared to keep results from leaking between
     * tests.
     */
    @Before
    public void noGamesYet() {
        Games.SCORES.clear();
        Games.UNLOCKED.clear();
    }

    @Test
    public void theLeaderboardAsksToSignInFirstThenOpens() throws Exception {
        GameChessActivity game = launch();
        while (shadowOf(game).getNextStartedActivityForResult() != null) {
            // what the game screen started before
        }
        // Entry 4 is the leaderboard; without an earlier sign-in it opens the sign-in dialog
        // instead.
        openFromMainMenu(game, 4);
        settle();
        DialogFragment signIn = (DialogFragment) game.getSupportFragmentManager().findFragmentByTag("sign_in_with_google+_fragment");
        // Nothing is started before the user signs in.
        assertNull(shadowOf(game).peekNextStartedActivityForResult());
        // the real sign-in button passes on the clicks of the button inside it
        ((ViewGroup) signIn.getDialog().findViewById(R.id.sib_sign_in_button)).getChildAt(0).performClick();
        settle();
        Intent leaderboard = shadowOf(game).getNextStartedActivityForResult().intent;
        assertEquals("com.google.android.gms.games.VIEW_LEADERBOARD_SCORES", leaderboard.getAction());
        assertEquals(game.getString(R.string.leaderboard_endgametrainer),
                leaderboard.getStringExtra("com.google.android.gms.games.LEADERBOARD_ID"));
        // A successful sign-in is remembered, so later visits skip the dialog.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("was_at_least_one_successful_sign_in_to_google+", false));
    }

    @Test
    public void signedInASolvedPuzzleUnlocksAnAchievementAndSubmitsTheScore() throws Exception {
        // Marks an earlier sign-in, so the services are used without showing the dialog.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("was_at_least_one_successful_sign_in_to_google+", true).commit();
        noMoveConfirmation();
        // Puzzle 31 is solved by the single move h1h8.
        GameChessActivity game = launchWithPuzzle(31);
        move(game, "h1h8");
        assertTrue(Games.UNLOCKED.contains("achievement_first_solved"));
        // The score goes to the leaderboard as a long ten times the shown score, so 40 would be
        // sent as 400.
        assertEquals(Long.valueOf((long) (game.getUserScore() * 10)), Games.SCORES.get(game.getString(R.string.leaderboard_endgametrainer)));
        // Entry 5 is achievements; once signed in it opens the achievements screen directly.
        openFromMainMenu(game, 5);
        settle();
        assertEquals("com.google.android.gms.games.VIEW_ACHIEVEMENTS", shadowOf(game).getNextStartedActivityForResult().intent.getAction());
    }

    @Test
    public void signedInALostPuzzleUnlocksNoAchievement() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("was_at_least_one_successful_sign_in_to_google+", true).commit();
        noMoveConfirmation();
        GameChessActivity game = launchWithPuzzle(31);
        // Three wrong moves use up every attempt and fail the puzzle.
        for (int attempt = 0; attempt < 3; attempt++) {
            move(game, "h1h2");
        }
        assertEquals(ActivityMode.GAME_WATCHING, game.gameMode);
        assertFalse(Games.UNLOCKED.contains("achievement_first_solved"));
    }

    /** The rating counts of a user who has used the app for four days and is about to launch it the seventh time. */
    private SharedPreferences dueForRating() {
        SharedPreferences rating = app.getSharedPreferences("rating", Context.MODE_PRIVATE);
        // Four days is 4 * 24 * 3600 * 1000 = 345600000 milliseconds before now.
        rating.edit().putLong("launch_count", 6).putLong("first_launch", System.currentTimeMillis() - 4 * 24 * 3600 * 1000L).commit();
        return rating;
    }

    private DialogFragment ratingDialogOf(GameChessActivity game) {
        return (DialogFragment) game.getSupportFragmentManager().findFragmentByTag("rating_dialog");
    }

    private void relaunch() throws Exception {
        screen.pause().stop().destroy();
        newProcess();
    }

    @Test
    public void theRatingReminderComesWhenDueAndEachButtonDoesItsPart() throws Exception {
        SharedPreferences rating = app.getSharedPreferences("rating", Context.MODE_PRIVATE);
        // A count of 5 makes the next launch the sixth, one too early.
        rating.edit().putLong("launch_count", 5).putLong("first_launch", System.currentTimeMillis() - 4 * 24 * 3600 * 1000L).commit();
        assertNull(ratingDialogOf(launch()));
        relaunch();
        // the seventh launch
        GameChessActivity game = launch();
        ratingDialogOf(game).getDialog().findViewById(R.id.btn_remind_later).performClick();
        // Remind later resets the launch count to 0, so the reminder waits for another run of
        // launches.
        assertEquals(0, rating.getLong("launch_count", -1));
        relaunch();

        dueForRating();
        game = launch();
        ratingDialogOf(game).getDialog().findViewById(R.id.btn_rate).performClick();
        Intent market = shadowOf(game).getNextStartedActivity();
        // Rate opens the store page for this package and stops the reminder for good.
        assertEquals("market://details?id=" + app.getPackageName(), market.getDataString());
        assertTrue(rating.getBoolean("dont_show_again", false));
        relaunch();

        // The preferences are cleared so the don't-show flag from Rate does not hide the next
        // dialog.
        rating.edit().clear().commit();
        dueForRating();
        game = launch();
        ratingDialogOf(game).getDialog().findViewById(R.id.btn_no_thanks).performClick();
        assertTrue(rating.getBoolean("dont_show_again", false));
        relaunch();
        dueForRating();
        // After No thanks the reminder stays away even when the counts are due again.
        assertNull(ratingDialogOf(launch()));
    }

    /** The screen each main menu entry opens on a phone, by its id; leader board, achievements and features open dialogs. */
    private static final Object[][] PHONE_SCREENS = {
            {1, "HistoryListForSmartphoneActivity"}, {2, "FavoritePuzzlesListForSmartphoneActivity"},
            {3, "ProgressChartForSmartphoneActivity"}, {6, "AppSettingsForSmartphoneActivity"},
            {9, "PuzzlesDiscussedRecentlyForSmartphoneActivity"}, {11, "StatisticsForSmartphoneActivity"},
            {4, "sign_in_with_google+_fragment"}, {5, "sign_in_with_google+_fragment"}, {7, "purchases_dialog"},
    };

    @Test
    public void everyEntryOfThePhoneMenuOpensItsScreen() throws Exception {
        GameChessActivity game = launch();
        SlidingMenu menu = (SlidingMenu) game.findViewById(R.id.sliding_menu_layout);
        shadowOf(game).clickMenuItem(android.R.id.home);
        assertTrue(menu.isMenuShowing());
        ViewGroup items = (ViewGroup) game.findViewById(R.id.ll_main_menu_items);
        // the game screen's own entry, training, is left out
        assertEquals(PHONE_SCREENS.length, items.getChildCount());
        for (Object[] entry : PHONE_SCREENS) {
            openFromMainMenu(game, (Integer) entry[0]);
            settle();
            String opened = (String) entry[1];
            if (opened.endsWith("Activity")) {
                // Only the class's simple name is compared; everything up to the last dot is
                // stripped.
                assertEquals(opened, shadowOf(app).getNextStartedActivity().getComponent().getShortClassName().replaceAll(".*\\.", ""));
            } else {
                DialogFragment dialog = (DialogFragment) game.getSupportFragmentManager().findFragmentByTag(opened);
                assertNotNull(opened, dialog);
                // Each dialog is dismissed before the next entry, so the next lookup finds only
                // its own dialog.
                dialog.dismiss();
                settle();
            }
        }
    }

    @Test
    @Config(qualifiers = "sw600dp-w800dp-h1280dp")
    public void everyEntryOfTheTabletMenuOpensItsScreen() throws Exception {
        GameChessActivity game = launch();
        ActionBar bar = game.getSupportActionBar();
        int count = bar.getNavigationItemCount();
        for (int position = 0; position < count; position++) {
            // The adapter is a private field, read again for every position.
            SpinnerAdapter entries = (SpinnerAdapter) getNavigationAdapter(game);
            MainMenuItem item = (MainMenuItem) entries.getItem(position);
            bar.setSelectedNavigationItem(position);
            settle();
            if (item.id == 10) {
                // the screen shown
                assertNull(item.title, shadowOf(app).getNextStartedActivity());
            } else if (item.id == 4 || item.id == 5 || item.id == 7) {
                String tag = item.id == 7 ? "purchases_dialog" : "sign_in_with_google+_fragment";
                DialogFragment dialog = (DialogFragment) game.getSupportFragmentManager().findFragmentByTag(tag);
                assertNotNull(item.title, dialog);
                dialog.dismiss();
                settle();
            } else {
                Intent opened = shadowOf(app).getNextStartedActivity();
                assertNotNull(item.title, opened);
                // The tablet opens its own screens, never the smartphone ones.
                assertFalse(item.title, opened.getComponent().getClassName().contains("Smartphone"));
            }
            // the list goes back to the screen shown
            assertEquals(0, bar.getSelectedNavigationIndex());
        }
        // Ten entries, including the screen shown (id 10), against nine on the phone.
        assertEquals(10, count);
    }

    /**
     * Reads the private menuAdapter field of BaseActionBarActivity by reflection, since the test
     * needs the MainMenuItem behind each position.
     */
    private static Object getNavigationAdapter(GameChessActivity game) throws Exception {
        Field field = BaseActionBarActivity.class.getDeclaredField("menuAdapter");
        field.setAccessible(true);
        return field.get(game);
    }
}
