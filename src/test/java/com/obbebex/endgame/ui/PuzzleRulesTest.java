/*
 * Checks the rules the puzzle screen relies on: how the score is computed, how the endgame filter
 * treats free and paid types, how the opponent follows a solution that branches, and that the
 * bundled puzzle content is consistent. Play tests go through the same AppHost launch, move and
 * settle helpers as the play tests, with move confirmation off. The content test needs no screen:
 * it reads puzzles straight from PuzzleContentDatabase and loads each into a GameState. It checks
 * them with ChessNotation.
 */
package com.obbebex.endgame.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.util.SparseArray;
import android.view.TextureView;

import com.dorvolio.endgame.EndgameCategories;
import com.dorvolio.endgame.R;
import com.obbebex.endgame.database.PuzzleContentDatabase;
import com.obbebex.endgame.model.ChessNotation;
import com.obbebex.endgame.model.GameState;
import com.obbebex.endgame.model.PgnMove;
import com.obbebex.endgame.model.Puzzle;
import com.obbebex.endgame.preferences.EndgameFilter;
import com.obbebex.endgame.ui.fragments.AlertDialogFragment;
import com.obbebex.endgame.ui.fragments.GameFilterDialogFragment;
import com.obbebex.endgame.ui.fragments.PromotionMoveDialogFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

/** The rules the puzzle jobs rest on: score, filter, solution lines and the shipped puzzles. */
@RunWith(RobolectricTestRunner.class)
public class PuzzleRulesTest extends AppHost {

    /**
     * Plays a move onto the last rank, then picks the piece by clicking the view with the given id
     * in the promotion dialog; settling lets the promotion finish before the caller checks the
     * board.
     */
    private void promote(GameChessActivity game, String move, int piece) {
        move(game, move);
        PromotionMoveDialogFragment dialog = (PromotionMoveDialogFragment) game.getSupportFragmentManager().findFragmentByTag("promMvDlg");
        dialog.getView().findViewById(piece).performClick();
        settle();
    }

    @Test
    public void theScoreFollowsLevelAndMoveQualityAndNeverDropsBelowZero() throws Exception {
        noMoveConfirmation();
        // puzzle 3: e8=Q, or e8=R marked poor ($2) halving the points; difficulty 14200 is level 2
        GameChessActivity game = launchWithPuzzle(3);
        promote(game, "e7e8", R.id.promotionRook);
        assertTrue(game.userWon);
        // Level 2 gives 20 * sqrt(2), about 28.28, and the poor-move marker halves it to about
        // 14.14.
        assertEquals(20 * Math.sqrt(2) * 0.5, game.getUserScore(), 0.001);
        // a loss at level 4 (puzzle 2) costs 27 points, but the score stops at 0
        shadowOf(game).clickMenuItem(R.id.mi_next_problem);
        screen.pause().stop().destroy();
        newProcess();
        game = launchWithPuzzle(2);
        shadowOf(game).clickMenuItem(R.id.mi_give_up);
        // 14.14 minus 27 would be about -12.86, so the score is held at 0.
        assertEquals(0f, game.getUserScore(), 0f);
        // The progress records the change actually applied, about -14.14, not the full loss.
        assertEquals(-20 * Math.sqrt(2) * 0.5, game.getUserScoreProgress(), 0.001);
    }

    @Test
    public void theSolutionAcceptsItsAlternativesAndTheOpponentFollowsTheLineItChose() throws Exception {
        noMoveConfirmation();
        GameChessActivity game = launchWithPuzzle(1);
        // Promoting to a rook is accepted as an alternative to the main line's queen and still
        // wins.
        promote(game, "c7c8", R.id.promotionRook);
        assertTrue(game.userWon);

        screen.pause().stop().destroy();
        newProcess();
        // puzzle 4: 1. b6 and black answers axb6 or cxb6, each with its own follow-up
        game = launchWithPuzzle(4);
        move(game, "b5b6");
        // The opponent may answer either way, so which pawn took is read from two board squares
        // and the rest of the line is chosen to match.
        boolean tookWithA = game.game.board.pieces[17] != null && game.game.board.pieces[8] == null;
        move(game, tookWithA ? "c5c6" : "a5a6");
        move(game, tookWithA ? "a5a6" : "c5c6");
        assertTrue(game.userWon);
        // The recorded moves show the opponent followed the branch it chose, with the move order
        // matching that branch.
        assertEquals(tookWithA ? "b6,axb6,c6,bxc6,a6" : "b6,cxb6,a6,bxa6,c6", game.moveHistory.toString());
    }

    @Test
    public void unpaidTheFilterOffersOnlyTheFreeTypesAndEmptyChoicesAreRefused() throws Exception {
        GameChessActivity game = launch();
        // Storing rook_vs_rook as on has no effect without a purchase: the filter reads it as off.
        app.getSharedPreferences("game_filter_shared_pref", Context.MODE_PRIVATE).edit().putBoolean("rook_vs_rook", true).commit();
        EndgameFilter filter = EndgameFilter.getInstance(game.getBilling());
        assertTrue(filter.isPawnEndings());
        assertFalse("paid types read as off", filter.isRookVsRook());
        // matchesGameType checks a puzzle's type string against a category's criteria, so a type
        // can fall into more than one category.
        assertTrue(EndgameCategories.matchesGameType("KR vs KP", EndgameCategories.pieceVsPawnsSql));
        assertTrue(EndgameCategories.matchesGameType("KPPP vs KPPP", EndgameCategories.pawnEndingsSql));
        assertFalse(EndgameCategories.matchesGameType("KRP vs KR", EndgameCategories.noPawnsSql));

        // unchecking every free type is refused
        shadowOf(game).clickMenuItem(R.id.mi_game_types);
        settle();
        Dialog dialog = ((GameFilterDialogFragment) game.getSupportFragmentManager().findFragmentByTag("game_filter_dialog")).getDialog();
        // Unchecks all three free types, the only ones an unpaid user can choose.
        dialog.findViewById(R.id.pawn_endings).performClick();
        dialog.findViewById(R.id.knight_and_pawn_endings).performClick();
        dialog.findViewById(R.id.knight_vs_knight).performClick();
        dialog.findViewById(R.id.bt_positive).performClick();
        settle();
        assertEquals(app.getString(R.string.at_least_one_item_must_be_selected), ShadowToast.getTextOfLatestToast());
        // Because saving was refused, the stored filter still has pawn endings on.
        assertTrue("nothing was saved", filter.isPawnEndings());
    }

    @Test
    public void aFilterThatMatchesNoPuzzleShowsTheLoadError() throws Exception {
        // All three free types are stored as off before launch, so no puzzle can match the filter.
        app.getSharedPreferences("game_filter_shared_pref", Context.MODE_PRIVATE).edit()
                .putBoolean("pawn_endings", false).putBoolean("knight_and_pawn_endings", false).putBoolean("knight_vs_knight", false).commit();
        GameChessActivity game = launchForLoadError();
        AlertDialogFragment error = (AlertDialogFragment) game.getSupportFragmentManager().findFragmentByTag("unableLoadPuzzle");
        assertNotNull(error);
    }

    /**
     * Starts the game screen by hand, without waiting for a puzzle to load, and waits for the
     * error dialog instead.
     */
    private GameChessActivity launchForLoadError() throws Exception {
        Robolectric.buildActivity(GooglePlayStartupActivity.class).setup();
        final GameChessActivity game = (GameChessActivity) startNext().get();
        // The board draws on a TextureView; its surface is reported ready at 100 by 100 with no
        // real texture.
        TextureView surface = (TextureView) board(game).getChildAt(0);
        surface.getSurfaceTextureListener().onSurfaceTextureAvailable(null, 100, 100);
        game.onWindowFocusChanged(true);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Either the flag or the dialog fragment counts as the error having been shown.
                return game.showedErrorDialog || game.getSupportFragmentManager().findFragmentByTag("unableLoadPuzzle") != null;
            }
        });
        return game;
    }

    @Test
    public void everyShippedPuzzleIsLegalSolvableNotationAndEveryTypeHasTwo() throws Exception {
        PuzzleContentDatabase puzzles = PuzzleContentDatabase.getInstance("key", app);
        // Ids 1 to 100 are asked for; only existing puzzles come back, so at least 31 must exist.
        int[] ids = new int[100];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = i + 1;
        }
        SparseArray<Puzzle> all = puzzles.findPuzzlesByIds(ids);
        assertTrue(all.size() > 30);
        Map<String, Integer> perType = new HashMap<String, Integer>();
        for (int i = 0; i < all.size(); i++) {
            Puzzle puzzle = all.valueAt(i);
            GameState game = new GameState();
            ChessNotation.loadFen(game, puzzle.fen);
            // Every puzzle starts with white to move; the FEN is the failure message.
            assertTrue(puzzle.fen, game.board.state.whiteTurn);
            assertFalse(puzzle.fen, game.board.isWhiteKingInCheck()); // black, not to move, is not in check
            // The start position must not already be mate or stalemate.
            assertFalse(puzzle.fen, game.isGameOver());
            // The solution must parse against this position with every move resolved, including
            // the branches.
            assertResolved(ChessNotation.parsePgn(game, puzzle.pgn));
            for (Map.Entry<String, String> type : EndgameCategories.criteriaByName.entrySet()) {
                if (EndgameCategories.matchesGameType(puzzle.type, type.getValue())) {
                    // A puzzle counts once for every category its type matches.
                    perType.put(type.getKey(), perType.containsKey(type.getKey()) ? perType.get(type.getKey()) + 1 : 1);
                }
            }
        }
        // Every category must have puzzles, and each must have at least two.
        assertEquals(EndgameCategories.criteriaByName.keySet(), perType.keySet());
        for (int count : perType.values()) {
            assertTrue(count >= 2);
        }
    }

    /**
     * Walks the main line through nextMove and recurses into each move's alternatives, so every
     * branch down to its end must have a resolved move; the move's squares serve as the failure
     * message.
     */
    private static void assertResolved(PgnMove move) {
        for (; move != null; move = move.nextMove) {
            assertNotNull(move.fenMove, move.squares);
            for (PgnMove alternative : move.alternativeMoves) {
                assertResolved(alternative);
            }
        }
    }
}
