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
import java.util.concurrent.Callable;

/** Engine analysis through stockfish, offered with the "remove ads and enable analysis" purchase. */
@RunWith(RobolectricTestRunner.class)
public class EngineAnalysisTest extends AppHost {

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
                return line.getText().toString().contains("Rh8#");
            }
        });
        assertTrue(line.getText().toString(), line.getText().toString().contains("#1"));
        ChessBoardWithFigures.MoveHint hint = board(game).getMoveHints().get(0);
        assertEquals(63, field(hint, "from")); // h1
        assertEquals(7, field(hint, "to"));    // h8
        // pressed again, the analysis stops
        analyze.performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !game.analysisRunning;
            }
        });
    }

    @Test
    public void unpaidTheAnalysisIsNotOffered() throws Exception {
        noMoveConfirmation();
        GameChessActivity game = launchWithPuzzle(31);
        shadowOf(game).clickMenuItem(R.id.mi_give_up);
        assertEquals(View.GONE, game.findViewById(R.id.analyze).getVisibility());
    }
}
