/*
 * Drives the puzzle screen end to end through Robolectric, starting it the way the launcher does
 * and then playing moves, menu items and dialogs as a user would. Each test starts from a fresh
 * app via the AppHost helpers, usually on a chosen puzzle id, and then checks the board FEN, the
 * activity mode and the score. Some tests also check what was written to the puzzle database and
 * to shared preferences. Database writes are not awaited by the screen, so tests poll with waitFor
 * until the saved game shows up before reading it back. Puzzle 2 is a king and pawn ending
 * starting from KP_START with a five half-move solution, and most tests use it.
 */
package com.obbebex.endgame.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.CheckBox;

import com.dorvolio.endgame.DeviceType;
import com.dorvolio.endgame.EndGameApplication;
import com.dorvolio.endgame.R;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.obbebex.endgame.database.PuzzleDatabase;
import com.obbebex.endgame.model.ChessNotation;
import com.obbebex.endgame.model.HistoryItem;
import com.obbebex.endgame.model.PuzzleStats;
import com.obbebex.endgame.ui.fragments.BuyPuzzlesSuggestionDialogFragment;
import com.obbebex.endgame.ui.fragments.GameFilterDialogFragment;
import com.obbebex.endgame.ui.fragments.PromotionMoveDialogFragment;
import com.obbebex.endgame.ui.smartphone_activities.EndGameForSmartphoneActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/** The puzzle jobs, from the launcher, on a phone unless a test says otherwise. */
@RunWith(RobolectricTestRunner.class)
public class PuzzlePlayTest extends AppHost {

    /**
     * Start position of puzzle 2, compared after undo, after failure and after stepping back to
     * the first move.
     */
    private static final String KP_START = "4k3/8/4K3/4P3/8/8/8/8 w - - 0 1";

    /**
     * Renders the activity's current board to FEN, so board state can be compared as one string.
     */
    private static String fen(BaseChessActivity activity) {
        return ChessNotation.toFen(activity.game.board);
    }

    private static PuzzleDatabase database() {
        return EndGameApplication.getDatabase();
    }

    @Test
    public void launcherOpensThePhoneGameScreenWithAPuzzle() throws Exception {
        GameChessActivity game = launch();
        assertTrue(game instanceof EndGameForSmartphoneActivity);
        assertNotNull(game.puzzle);
        assertEquals(ActivityMode.PLAYING, game.gameMode);
        assertEquals(game.puzzle.fen, fen(game));
        // the board holds the puzzle's pieces
        int pieces = 0;
        // Counts the non-null squares of the board view; empty squares are null.
        for (Object piece : board(game).pieces) {
            pieces += piece == null ? 0 : 1;
        }
        // Counts the letters in the piece-placement field of the puzzle FEN, one per piece: for
        // KP_START, "4k3/8/4K3/4P3/8/8/8/8" keeps k, K and P, so 3.
        assertEquals(game.puzzle.fen.split(" ")[0].replaceAll("[^a-zA-Z]", "").length(), pieces);
        assertTrue(game.findViewById(R.id.sliding_menu_layout) instanceof SlidingMenu);
        assertEquals(DeviceType.SMARTPHONE, EndGameApplication.getDeviceType());
    }

    @Test
    @Config(qualifiers = "sw600dp-w800dp-h1280dp")
    public void launcherOpensTheTabletGameScreenWithAPuzzle() throws Exception {
        GameChessActivity game = launch();
        assertEquals(EndGameActivity.class, game.getClass());
        assertNotNull(game.puzzle);
        assertNull(game.findViewById(R.id.sliding_menu_layout));
        assertEquals(DeviceType.TABLET, EndGameApplication.getDeviceType());
        assertEquals(android.support.v7.app.ActionBar.NAVIGATION_MODE_LIST, game.getSupportActionBar().getNavigationMode());
    }

    @Test
    public void solvingThePuzzleRaisesTheScoreAndSavesTheResult() throws Exception {
        // Turns off move confirmation so each move takes effect at once instead of waiting behind
        // the undo bar.
        noMoveConfirmation();
        GameChessActivity game = launchWithPuzzle(2);
        assertEquals(KP_START, fen(game));
        move(game, "e6d6");
        // the opponent answers from the solution
        assertEquals("8/5k2/3K4/4P3/8/8/8/8 w - - 2 3", fen(game));
        move(game, "e5e6");
        move(game, "e6e7");
        // The solution's last move ends the puzzle and switches the screen to watching mode.
        assertEquals(ActivityMode.GAME_WATCHING, game.gameMode);
        // difficulty 12100 is level 4: 20 * sqrt(0 + 4) points
        assertEquals(40f, game.getUserScore(), 0.001f);
        // The result is stored without blocking the screen, so the test polls until exactly one
        // game is in the history.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return database().countGames() == 1;
            }
        });
        HistoryItem item = database().getLatestGame();
        assertTrue(item.solved);
        assertEquals(2, item.puzzleId);
        // The history records both sides' moves in SAN, five half-moves for puzzle 2.
        assertEquals("Kd6,Kf7,e6+,Kf6,e7", item.moveHistory);
        PuzzleStats statistics = database().loadStatistics();
        assertEquals(1, statistics.solved);
        assertEquals(0, statistics.failed);
    }

    @Test
    public void aWrongMoveCostsAnAttemptAndTheThirdFailsThePuzzle() throws Exception {
        noMoveConfirmation();
        GameChessActivity game = launchWithPuzzle(2);
        move(game, "e6f6");
        // The count starts at 3, so the first wrong move leaves 2, the second 1, and the third
        // ends the puzzle.
        assertEquals("Wrong move. You still have 2 attempts", ShadowToast.getTextOfLatestToast());
        // A wrong move is taken back, so the board returns to the start position.
        assertEquals(KP_START, fen(game));
        assertEquals(ActivityMode.PLAYING, game.gameMode);
        move(game, "e6d5");
        assertEquals("Wrong move. You still have 1 attempts", ShadowToast.getTextOfLatestToast());
        move(game, "e6f6");
        assertEquals(ActivityMode.GAME_WATCHING, game.gameMode);
        // the solution is put in the history to be stepped through, from the start position
        assertEquals(KP_START, fen(game));
        // After failing, the history holds the whole solution, the same five half-moves a solver
        // would have played.
        assertEquals(5, game.game.moveHistory.size());
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return database().countGames() == 1;
            }
        });
        // A failed puzzle is still saved, marked unsolved, and counted in the failed statistic.
        assertFalse(database().getLatestGame().solved);
        assertEquals(1, database().loadStatistics().failed);
    }

    @Test
    public void aMoveIsConfirmedWhenTheUndoBarGoesAndTakenBackWithUndo() throws Exception {
        // Move confirmation stays on here, so a move is held back while the undo bar shows.
        GameChessActivity game = launchWithPuzzle(2);
        View undoBar = game.findViewById(R.id.undobar);
        move(game, "e6d6");
        assertEquals(View.VISIBLE, undoBar.getVisibility());
        game.findViewById(R.id.undobar_button).performClick();
        settle();
        assertEquals(KP_START, fen(game));
        // Undoing through the bar restores the position without using up an attempt; all 3 remain.
        assertEquals(3, game.attempts);
        move(game, "e6d6");
        settle();
        // Settled twice so the undo bar can go away and the held move, with the reply it triggers,
        // can be played before the board is checked.
        settle();
        assertEquals(View.GONE, undoBar.getVisibility());
        assertEquals("8/5k2/3K4/4P3/8/8/8/8 w - - 2 3", fen(game));
    }

    @Test
    public void promotionAsksForThePiece() throws Exception {
        noMoveConfirmation();
        GameChessActivity game = launchWithPuzzle(1);
        move(game, "c7c8");
        // A move onto the last rank opens the promotion dialog instead of being played at once.
        PromotionMoveDialogFragment dialog = (PromotionMoveDialogFragment) game.getSupportFragmentManager().findFragmentByTag("promMvDlg");
        assertNotNull(dialog);
        dialog.getView().findViewById(R.id.promotionQueen).performClick();
        settle();
        // With the queen on c8 the black king on a8 is mated, which ends the puzzle as a win.
        assertEquals("k1Q5/8/1K6/8/8/8/8/8 b - - 0 1", fen(game));
        assertEquals(ActivityMode.GAME_WATCHING, game.gameMode);
        assertTrue(game.userWon);
    }

    @Test
    public void givingUpEndsThePuzzleAsLost() throws Exception {
        GameChessActivity game = launchWithPuzzle(2);
        shadowOf(game).clickMenuItem(R.id.mi_give_up);
        // Giving up asks first; only the positive button of the confirm dialog ends the puzzle.
        game.confirmDialog.findViewById(R.id.button_positive).performClick();
        settle();
        assertEquals(ActivityMode.GAME_WATCHING, game.gameMode);
        assertFalse(game.userWon);
        // Giving up also loads the five half-move solution into the history.
        assertEquals(5, game.game.moveHistory.size());
    }

    @Test
    public void theSolutionCanBeSteppedThroughAfterTheEnd() throws Exception {
        noMoveConfirmation();
        GameChessActivity game = launchWithPuzzle(2);
        // Giving up here is followed by no confirm click, and the history tab shows right after
        // it.
        shadowOf(game).clickMenuItem(R.id.mi_give_up);
        View next = game.findViewById(R.id.next);
        assertEquals(View.VISIBLE, game.findViewById(R.id.move_history_tab).getVisibility());
        next.performClick();
        settle();
        // Next steps one half-move forward from the start, so black is to move after Kd6.
        assertEquals("4k3/8/3K4/4P3/8/8/8/8 b - - 1 2", fen(game));
        game.findViewById(R.id.last).performClick();
        settle();
        assertEquals("8/4P3/3K1k2/8/8/8/8/8 b - - 0 6", fen(game));
        // At the last move there is nothing further, so next is disabled.
        assertFalse(next.isEnabled());
        game.findViewById(R.id.prev).performClick();
        settle();
        assertEquals("8/8/3KPk2/8/8/8/8/8 w - - 1 5", fen(game));
        game.findViewById(R.id.first).performClick();
        settle();
        assertEquals(KP_START, fen(game));
        // Play steps through the moves by itself, so the test waits until the last move is
        // reached.
        game.findViewById(R.id.play).performClick();
        final GameChessActivity playing = game;
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return playing.game.isAtLastMove();
            }
        });
        assertEquals("8/4P3/3K1k2/8/8/8/8/8 b - - 0 6", fen(game));
    }

    @Test
    public void anUnfinishedPuzzleIsResumedAfterARestart() throws Exception {
        noMoveConfirmation();
        GameChessActivity game = launchWithPuzzle(2);
        move(game, "e6d6");
        // the app is stopped; what it saved is all that is left
        screen.pause().stop().destroy();
        newProcess();
        GameChessActivity resumed = launch();
        assertEquals(2, resumed.puzzle.id.intValue());
        // The resumed board is the one after Kd6 and its reply, not the start position, and the
        // puzzle is still being played.
        assertEquals("8/5k2/3K4/4P3/8/8/8/8 w - - 2 3", fen(resumed));
        assertEquals(ActivityMode.PLAYING, resumed.gameMode);
    }

    @Test
    public void theFilterSavesTheTypesAndTheNextPuzzleComesFromThem() throws Exception {
        GameChessActivity game = launch();
        shadowOf(game).clickMenuItem(R.id.mi_game_types);
        settle();
        GameFilterDialogFragment filter = (GameFilterDialogFragment) game.getSupportFragmentManager().findFragmentByTag("game_filter_dialog");
        Dialog dialog = filter.getDialog();
        CheckBox pawns = (CheckBox) dialog.findViewById(R.id.pawn_endings);
        CheckBox knightAndPawn = (CheckBox) dialog.findViewById(R.id.knight_and_pawn_endings);
        CheckBox rooks = (CheckBox) dialog.findViewById(R.id.rook_vs_rook);
        // unpaid: the paid types are grey and off
        assertEquals(0xff888888, rooks.getCurrentTextColor());
        assertFalse(rooks.isChecked());
        rooks.performClick();
        settle();
        // Clicking a paid type leaves it unchecked and opens the buy suggestion instead.
        assertFalse(rooks.isChecked());
        assertNotNull(game.getSupportFragmentManager().findFragmentByTag("buy_puzzle_suggestion_dialog"));
        ((BuyPuzzlesSuggestionDialogFragment) game.getSupportFragmentManager().findFragmentByTag("buy_puzzle_suggestion_dialog")).dismiss();
        // All three free types start checked, so these two clicks turn off pawn endings and knight
        // and pawn endings, leaving knight vs knight.
        pawns.performClick();
        knightAndPawn.performClick();
        dialog.findViewById(R.id.bt_positive).performClick();
        settle();
        // The default of true makes the check fail if the key was never written.
        assertFalse(app.getSharedPreferences("game_filter_shared_pref", Context.MODE_PRIVATE).getBoolean("pawn_endings", true));
        shadowOf(game).clickMenuItem(R.id.mi_give_up);
        // Three puzzles in a row are loaded and each must have the only type the filter still
        // allows.
        for (int i = 0; i < 3; i++) {
            shadowOf(game).clickMenuItem(R.id.mi_next_problem);
            final GameChessActivity waiting = game;
            waitFor(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    // Wait until the new puzzle is being played and its loading indicator is gone.
                    return waiting.gameMode == ActivityMode.PLAYING && !waiting.isProgressShowing();
                }
            });
            assertEquals("KNP vs KN", game.puzzle.type);
            shadowOf(game).clickMenuItem(R.id.mi_give_up);
        }
    }
}
