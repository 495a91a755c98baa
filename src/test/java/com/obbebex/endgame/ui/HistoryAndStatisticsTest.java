/*
 * Checks the screens that read back saved results: the history list and its replay, statistics,
 * the progress chart, and the rules PuzzleDatabase keeps when saving. playTwoPuzzles builds the
 * usual state, one solved game and then one failed game, and savedGames waits on countGames so no
 * screen opens before the game just played is stored. Each screen is opened by its main-menu id
 * and checked once its data has loaded, either through boardReady or a waitFor on a view becoming
 * visible. The last tests build HistoryItem rows directly and save them, without the board.
 */
package com.obbebex.endgame.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dorvolio.endgame.EndGameApplication;
import com.dorvolio.endgame.R;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.LineDataSet;
import com.obbebex.endgame.model.ChessNotation;
import com.obbebex.endgame.database.PuzzleDatabase;
import com.obbebex.endgame.model.HistoryItem;
import com.obbebex.endgame.model.PuzzleStats;
import com.obbebex.endgame.ui.smartphone_activities.HistoryForSmartphoneActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Date;
import java.util.concurrent.Callable;

/** History, statistics and the progress chart, opened from the main menu after play. */
@RunWith(RobolectricTestRunner.class)
public class HistoryAndStatisticsTest extends AppHost {

    /**
     * Main-menu item ids passed to openFromMainMenu, and on the tablet to the main menu's
     * onItemSelected.
     */
    private static final int HISTORY = 1, PROGRESS = 3, STATISTICS = 11;

    /** Solves the rook mate in one, then fails the pawn ending with three wrong moves. */
    private GameChessActivity playTwoPuzzles() throws Exception {
        noMoveConfirmation();
        GameChessActivity game = launchWithPuzzle(31);
        // The mating move of puzzle 31. savedGames(1) makes sure the game is stored before the
        // screen is torn down and newProcess runs.
        move(game, "h1h8");
        savedGames(1);
        screen.pause().stop().destroy();
        newProcess();
        game = launchWithPuzzle(2);
        // Three wrong king moves from e6 fail the pawn ending. The last one, e6f6, is the wrong
        // move the replay later marks.
        move(game, "e6f6");
        move(game, "e6d5");
        move(game, "e6f6");
        savedGames(2);
        return game;
    }

    private static void savedGames(final int count) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The condition needs the count exactly, so a count that has gone past the target
                // never satisfies it.
                return EndGameApplication.getDatabase().countGames() == count;
            }
        });
    }

    @Test
    public void historyListsThePlayedPuzzlesAndReplaysOne() throws Exception {
        GameChessActivity game = playTwoPuzzles();
        openFromMainMenu(game, HISTORY);
        final Activity list = startNext().get();
        final ListView rows = shownList(list, android.R.id.list);
        assertEquals(2, rows.getAdapter().getCount());
        // in the order played, as the list's binary search needs: the solved mate, then the failed pawn ending
        HistoryItem solved = (HistoryItem) rows.getAdapter().getItem(0);
        HistoryItem failed = (HistoryItem) rows.getAdapter().getItem(1);
        // Row 1 is the pawn ending lost with wrong moves and row 0 is the rook mate solved first.
        assertEquals(2, failed.puzzleId);
        assertFalse(failed.solved);
        assertEquals(31, solved.puzzleId);
        assertTrue(solved.solved);
        View row = rows.getAdapter().getView(1, null, rows);
        // The failed attempt's rating change is drawn in the fixed colour 0xffff0000, compared as
        // the int that getCurrentTextColor returns.
        assertEquals(0xffff0000, ((TextView) row.findViewById(R.id.elo_change)).getCurrentTextColor());

        row.performClick();
        HistoryActivity replay = boardReady((HistoryActivity) startNext().get());
        // In the default phone configuration the replay is the smartphone subclass. The tablet
        // test at the end covers the other layout.
        assertTrue(replay instanceof HistoryForSmartphoneActivity);
        assertEquals(ActivityMode.GAME_WATCHING, replay.gameMode);
        // The replay starts from the puzzle's opening position: white king e6 and pawn e5 against
        // the black king e8, with white to move.
        assertEquals("4k3/8/4K3/4P3/8/8/8/8 w - - 0 1", ChessNotation.toFen(replay.game.board));
        // the last wrong move, e6f6, is marked beside the right one, Kd6, when the board comes back to it
        replay.findViewById(R.id.next).performClick();
        replay.findViewById(R.id.next).performClick();
        settle();
        // Stepping back after two steps forward is the return to the position of the last wrong
        // move. The marks are compared with the squares stored on the history item, unboxed from
        // Short.
        replay.findViewById(R.id.prev).performClick();
        settle();
        assertEquals(failed.wrongMoveFrom.shortValue(), board(replay).wrongMoveFrom);
        assertEquals(failed.wrongMoveTo.shortValue(), board(replay).wrongMoveTo);
        // the previous attempt is the solved mate
        shadowOf(replay).clickMenuItem(R.id.mi_item_prev);
        final HistoryActivity shown = replay;
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The condition needs both puzzle 31 and no progress showing, so historyItem is
                // read only after the earlier attempt has fully loaded.
                return shown.puzzle.id == 31 && !shown.isProgressShowing();
            }
        });
        assertTrue(replay.historyItem.solved);
    }

    @Test
    public void aReplayTurnedBeforeItsAttemptIsLoadedShowsIt() throws Exception {
        noMoveConfirmation();
        GameChessActivity game = launchWithPuzzle(31);
        move(game, "h1h8");
        savedGames(1);
        openFromMainMenu(game, HISTORY);
        ListView rows = shownList(startNext().get(), android.R.id.list);
        rows.getAdapter().getView(0, null, rows).performClick();
        ActivityController<HistoryActivity> replay = startNext();
        // recreate runs right after the replay starts and before boardReady, so the new instance
        // must still reach puzzle 31 in watching mode on its own.
        replay.recreate();
        HistoryActivity turned = boardReady(replay.get());
        assertEquals(31, turned.puzzle.id.intValue());
        assertEquals(ActivityMode.GAME_WATCHING, turned.gameMode);
    }

    @Test
    public void statisticsCountThePlayedSolvedAndFailedPuzzles() throws Exception {
        GameChessActivity game = playTwoPuzzles();
        openFromMainMenu(game, STATISTICS);
        final StatisticsActivity statistics = (StatisticsActivity) startNext().get();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return statistics.statisticsTable.getVisibility() == View.VISIBLE;
            }
        });
        // From playTwoPuzzles: two played, one solved, one failed. After the single win,
        // highestEloInRowView shows 1.
        assertEquals("2", statistics.completedPuzzlesView.getText().toString());
        assertEquals("1", statistics.wonPuzzlesView.getText().toString());
        assertEquals("1", statistics.lostPuzzlesView.getText().toString());
        assertEquals("1", statistics.highestEloInRowView.getText().toString());
    }

    @Test
    public void theProgressChartHoldsAPointForEachResult() throws Exception {
        GameChessActivity game = playTwoPuzzles();
        openFromMainMenu(game, PROGRESS);
        Activity progress = startNext().get();
        LineDataSet points = ((LineChart) progress.findViewById(R.id.chart)).getData().getDataSetByIndex(0);
        assertEquals(2, points.getEntryCount());
        // One chart point per saved game. The second point, the score after the lost pawn ending,
        // equals the user's current score within 0.001.
        assertEquals(game.getUserScore(), points.getYVals().get(1).getVal(), 0.001f);
    }

    @Test
    public void withoutHistoryEachScreenSaysSo() throws Exception {
        GameChessActivity game = launch();
        int[] screens = {HISTORY, STATISTICS, PROGRESS};
        // messages runs parallel to screens. The null entry marks statistics, which opens showing
        // 0 instead of a toast and finishing.
        String[] messages = {app.getString(R.string.you_do_not_have_any_history), null,
                app.getString(R.string.you_do_not_have_any_progress)};
        for (int i = 0; i < screens.length; i++) {
            // Cleared before each screen so a toast from the previous screen cannot satisfy the
            // next check.
            ShadowToast.reset();
            openFromMainMenu(game, screens[i]);
            Activity opened = startNext().get();
            if (messages[i] != null) {
                assertEquals(messages[i], ShadowToast.getTextOfLatestToast());
                assertTrue(opened.isFinishing());
            } else {
                assertEquals("0", ((StatisticsActivity) opened).completedPuzzlesView.getText().toString());
            }
        }
    }

    /**
     * Every row is puzzle 31 with a single move dated now, so all results fall on the same day for
     * the daily records, and only the solved flag and the score vary.
     */
    private static HistoryItem result(boolean solved, float score) {
        HistoryItem item = new HistoryItem();
        item.puzzleId = 31;
        item.solved = solved;
        item.score = score;
        item.moveHistory = "Rh8#";
        item.playedDate = new Date();
        return item;
    }

    @Test
    public void savedResultsKeepStreaksDailyRecordsAndTheLast500Games() {
        PuzzleDatabase database = EndGameApplication.getDatabase();
        // In order: win 10, win 30, loss 20, win 25. The current streak is the last win alone (1),
        // and the best is the two opening wins (2). score is the last value, 25, and maxScore the
        // highest, 30. Daily played is 4 and daily solved is 3.
        float[] scores = {10, 30, 20, 25};
        boolean[] solved = {true, true, false, true};
        for (int i = 0; i < scores.length; i++) {
            database.saveGame(result(solved[i], scores[i]));
        }
        PuzzleStats statistics = database.loadStatistics();
        // a loss ends the streak; the best one stays
        assertEquals(1, statistics.streak);
        assertEquals(2, statistics.bestStreak);
        assertEquals(25, statistics.score, 0);
        assertEquals(30, statistics.maxScore, 0);
        // played and solved today
        assertEquals(4, statistics.dailyHighestPlayed);
        assertEquals(3, statistics.dailyHighestSolved);
        // the first and the last game have one neighbour each
        assertTrue(Arrays.equals(new boolean[]{false, true}, database.hasAdjacentGames(1)));
        assertTrue(Arrays.equals(new boolean[]{true, false}, database.hasAdjacentGames(4)));
        // The 500 extra saves bring the total to 504, but countGames stays at 500. The four oldest
        // are dropped, so the first game listed is the fifth one saved.
        for (int i = 0; i < 500; i++) {
            database.saveGame(result(true, 1));
        }
        assertEquals(500, database.countGames());
        assertEquals(5, database.getAllGames().get(0).puzzleRowId.longValue());
    }

    @Test
    @Config(qualifiers = "sw600dp-w800dp-h1280dp")
    public void theTabletHistoryOpensTheLatestAttemptBesideItsList() throws Exception {
        // the tablet's main menu is the action bar's list
        playTwoPuzzles().getMainMenu().onItemSelected(HISTORY);
        // Opened from the tablet's menu, history shows the latest attempt, puzzle 2, and its list
        // in the same activity.
        HistoryActivity history = boardReady((HistoryActivity) startNext().get());
        assertEquals(2, history.puzzle.id.intValue());
        assertNotNull(history.findViewById(android.R.id.list));
    }
}
