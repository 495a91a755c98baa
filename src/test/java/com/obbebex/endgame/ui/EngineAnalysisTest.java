/*
 * Runs the stockfish analysis on the game screen after a puzzle is given up, and checks what it
 * shows: the line in the analyzed_moves text and the arrows the board keeps as MoveHints.
 * Purchases are added through Billing before launch, because without them the analyze button stays
 * hidden. The text is read as space-separated tokens, where the second token holds the evaluation
 * and every token from the third on is a move. Each move has one MoveHint, and the hints alternate
 * between the sides.
 */
package com.obbebex.endgame.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import com.dorvolio.endgame.R;
import com.obbebex.endgame.ui.utils.chessboard.ChessBoardWithFigures;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.solovyev.android.checkout.Billing;

import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

/** Engine analysis through stockfish, offered with the "remove ads and enable analysis" purchase. */
@RunWith(RobolectricTestRunner.class)
public class EngineAnalysisTest extends AppHost {

    /**
     * MoveHint's square fields are private shorts, read through reflection.
     */
    private static short field(ChessBoardWithFigures.MoveHint hint, String name) throws Exception {
        Field field = ChessBoardWithFigures.MoveHint.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.getShort(hint);
    }

    @Test
    public void withThePurchaseTheEnginesMoveIsDrawnAndItsLineShown() throws Exception {
        Billing.addPurchaseForTests("com.obbebex.endgame.remove_ad_and_enable_analysis");
        Billing.addPurchaseForTests("com.obbebex.endgame.unlock_all_puzzles");
        noMoveConfirmation();
        final GameChessActivity game = launchWithPuzzle(31); // k7/8/1K6/8/8/8/8/7R: Rh8 mates
        shadowOf(game).clickMenuItem(R.id.mi_give_up);
        final View analyze = game.findViewById(R.id.analyze);
        assertEquals(View.VISIBLE, analyze.getVisibility());
        analyze.performClick();
        final TextView line = (TextView) game.findViewById(R.id.analyzed_moves);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The engine's move appears only after its background search has posted a result.
                return line.getText().toString().contains("Rh8#");
            }
        });
        // The text must also contain #1, the mark of a mate in one.
        assertTrue(line.getText().toString(), line.getText().toString().contains("#1"));
        ChessBoardWithFigures.MoveHint hint = board(game).getMoveHints().get(0);
        // With a8 as 0, h1 is 63 and h8 is 7.
        assertEquals(63, field(hint, "from")); // h1
        assertEquals(7, field(hint, "to"));    // h8
        // pressed again, the analysis stops
        analyze.performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // analysisRunning goes back to false once the engine has stopped.
                return !game.analysisRunning;
            }
        });
    }

    @Test
    public void aGrowingMateLineKeepsItsMovesAndArrowsOverSeveralUpdates() throws Exception {
        Billing.addPurchaseForTests("com.obbebex.endgame.remove_ad_and_enable_analysis");
        Billing.addPurchaseForTests("com.obbebex.endgame.unlock_all_puzzles");
        noMoveConfirmation();
        GameChessActivity game = launchWithPuzzle(5); // 7k/5P2/8/8/8/1N6/p7/4K3 w: a long mate
        shadowOf(game).clickMenuItem(R.id.mi_give_up);
        assertLatestLineShown(game, "#");
        // A second launch starts the same puzzle from its beginning, this time for the
        // black-to-move case.
        game = launchWithPuzzle(5);
        shadowOf(game).clickMenuItem(R.id.mi_give_up);
        // next steps one move forward in the history, so the position shown has black to move.
        game.findViewById(R.id.next).performClick(); // 1. f8=Q+, black to move and mated
        settle();
        // The evaluation must then start with -#, since the side to move is the one mated.
        assertLatestLineShown(game, "-#");
    }

    /** Starts the analysis, lets the engine send several lines and checks the one shown last. */
    private void assertLatestLineShown(GameChessActivity game, final String mate) throws Exception {
        // Read before the analysis starts; the first arrow must belong to this side.
        boolean whiteToMove = game.game.board.state.whiteTurn;
        game.findViewById(R.id.analyze).performClick();
        final TextView line = (TextView) game.findViewById(R.id.analyzed_moves);
        final Set<String> shown = new HashSet<String>();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Each different text seen is kept; needing more than two of them shows that the
                // line was updated several times.
                if (line.length() > 0) {
                    shown.add(line.getText().toString());
                }
                // tokens[1] is the evaluation field, which must carry the expected mate mark.
                return shown.size() > 2 && line.getText().toString().split(" ")[1].startsWith(mate);
            }
        });
        String text = line.getText().toString();
        String[] tokens = text.trim().split(" ");
        assertTrue(text, tokens.length > 3);
        for (int i = 2; i < tokens.length; i++) {
            // Every move token must match the pattern: optional piece, origin file or rank,
            // capture, target square, promotion and a check or mate sign.
            assertTrue(text, tokens[i].matches("[KQRBN]?[a-h]?[1-8]?x?[a-h][1-8](=[QRBN])?[+#]?"));
        }
        List<ChessBoardWithFigures.MoveHint> hints = board(game).getMoveHints();
        // One arrow for each move in the line.
        assertEquals(text, tokens.length - 2, hints.size());
        Field primary = ChessBoardWithFigures.MoveHint.class.getDeclaredField("primary");
        primary.setAccessible(true);
        // The first hint's primary flag equals whether white moves, and the second's is its
        // opposite.
        assertEquals(whiteToMove, primary.getBoolean(hints.get(0)));
        assertEquals(!whiteToMove, primary.getBoolean(hints.get(1)));
    }

    @Test
    public void unpaidTheAnalysisIsNotOffered() throws Exception {
        noMoveConfirmation();
        GameChessActivity game = launchWithPuzzle(31);
        shadowOf(game).clickMenuItem(R.id.mi_give_up);
        // Without the purchase the button is GONE and takes no room.
        assertEquals(View.GONE, game.findViewById(R.id.analyze).getVisibility());
    }
}
