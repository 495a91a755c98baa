/*
 * Renders the game screen's board into bitmaps through AppHost and counts pixels on single squares
 * to check what is drawn: piece colours against empty squares, the square colours of a theme, and
 * the possible-move and last-move highlights. It also checks that these follow the preferences
 * when the screen resumes. Sounds are checked through Robolectric's shadow of the sound player's
 * SoundPool, and the move-history row through view positions and the pixels of its drawables. Each
 * test writes its preferences before launchWithPuzzle, so the screen reads them as it starts.
 */
package com.obbebex.endgame.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.SoundPool;
import android.preference.PreferenceManager;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ToggleButton;

import com.dorvolio.endgame.R;
import com.obbebex.endgame.preferences.AppPreferences;
import com.obbebex.endgame.ui.utils.chessboard.ChessBoardWithFigures;

import java.lang.reflect.Field;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.solovyev.android.checkout.Billing;
import org.robolectric.shadows.ShadowSoundPool;

/** The board as it is drawn: pieces in the chosen set, the board theme, highlights and sounds. */
@RunWith(RobolectricTestRunner.class)
public class BoardDrawingTest extends AppHost {

    /**
     * Integer settings such as PiecesTheme and BoardTheme; commit writes them before the screen
     * reads them.
     */
    private void settings(String key, int value) {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putInt(key, value).commit();
    }

    @Test
    public void theBoardShowsThePuzzlePiecesInTheFontSetOnTheDefaultTheme() throws Exception {
        GameChessActivity game = launchWithPuzzle(2); // 4k3/8/4K3/4P3: black king e8, white king e6, pawn e5
        Bitmap frame = drawFrame();
        int size = board(game).getSquareSize();
        // The checks below expect the white pieces to show mostly the light figures colour and the
        // black ones the dark.
        int light = AppPreferences.getInstance().getLightFiguresColor(), dark = AppPreferences.getInstance().getDarkFiguresColor();
        // A quarter of the square's pixels; more than three quarters in one theme colour means the
        // square is filled with it.
        int quarter = size * size / 4;
        for (String white : new String[] {"e6", "e5"}) {
            // The colour with more pixels tells which side's piece stands on the square; the
            // square name is the failure message.
            assertTrue(white, count(frame, size, white, light) > count(frame, size, white, dark));
        }
        assertTrue(count(frame, size, "e8", dark) > count(frame, size, "e8", light));
        for (String empty : new String[] {"a1", "d4", "h8", "e7", "f6"}) {
            // An empty square must have no pixel near either piece colour.
            assertEquals(empty, 0, count(frame, size, empty, light) + count(frame, size, empty, dark));
        }
        // theme 5 squares: a1 dark, h1 light
        assertTrue(count(frame, size, "a1", Color.parseColor("#8b5a2b")) > quarter * 3);
        assertTrue(count(frame, size, "h1", Color.parseColor("#fbe9c6")) > quarter * 3);
        // taken off the window and put back, the board draws its squares and pieces on its new surface
        ChessBoardWithFigures board = board(game);
        // The surface is the board's first child; the test plays the system's part by calling its
        // listener around the removal and the re-adding.
        TextureView surface = (TextureView) board.getChildAt(0);
        ViewGroup parent = (ViewGroup) board.getParent();
        int index = parent.indexOfChild(board);
        parent.removeView(board);
        surface.getSurfaceTextureListener().onSurfaceTextureDestroyed(null);
        parent.addView(board, index);
        // The same size as before, so drawFrame sends no size change.
        surface.getSurfaceTextureListener().onSurfaceTextureAvailable(null, board.getWidth(), board.getHeight());
        settle();
        frame = drawFrame();
        assertTrue(count(frame, size, "a1", Color.parseColor("#8b5a2b")) > quarter * 3);
        assertTrue(count(frame, size, "e6", light) > count(frame, size, "e6", dark));
    }

    @Test
    public void theImageSetReachesTheBoardAndThePromotionDialogAndAnotherThemeTheSquares() throws Exception {
        // Piece set 5 is checked by its image colours below instead of the figure colours.
        settings("PiecesTheme", 5);
        noMoveConfirmation();
        GameChessActivity game = launchWithPuzzle(1); // k7/2P5/1K6: black king a8, white king b6, pawn c7
        int size = board(game).getSquareSize();
        Bitmap frame = drawFrame();
        int whiteImage = Color.parseColor("#f4eed8"), blackImage = Color.parseColor("#2b2118");
        // More matching pixels than one side of the square counts as a piece drawn.
        assertTrue(count(frame, size, "b6", whiteImage) > size);
        assertTrue(count(frame, size, "a8", blackImage) > size);
        assertEquals(0, count(frame, size, "d4", whiteImage));
        // A pawn move to the last rank opens the dialog tagged promMvDlg, which is looked up next.
        move(game, "c7c8");
        ImageView queen = (ImageView) game.getSupportFragmentManager().findFragmentByTag("promMvDlg")
                .getView().findViewById(R.id.promotionQueen);
        // getCreatedFromResId gives the resource the dialog's queen was loaded from, which must
        // belong to set 5.
        assertEquals(R.drawable.white_queen_theme_5, shadowOf(queen.getDrawable()).getCreatedFromResId());
        // the settings change while the screen is away, and it comes back with them
        settings("BoardTheme", 3);
        // Pausing and resuming stands for the screen going away and coming back; the new
        // BoardTheme must be read on resume.
        screen.pause().resume();
        settle();
        frame = drawFrame();
        // More than half the square's pixels in the new theme's colour is enough here.
        assertTrue(count(frame, size, "a1", Color.parseColor("#769656")) > size * size / 2);
        assertTrue(count(frame, size, "h1", Color.parseColor("#eeeed2")) > size * size / 2);
    }

    @Test
    public void theHighlightsFollowTheSettings() throws Exception {
        noMoveConfirmation();
        GameChessActivity game = launchWithPuzzle(2);
        int size = board(game).getSquareSize();
        int possible = AppPreferences.getInstance().getPossibleMovesColor();
        // Tapping the white king selects it; d6 is one of its moves, shown in the possible-moves
        // colour.
        tap(game, "e6");
        assertTrue("possible moves", count(drawFrame(), size, "d6", possible) > 0);
        // A second tap on e6 drops the selection before the move is tapped.
        tap(game, "e6");
        move(game, "e6d6");
        int lastMove = AppPreferences.getInstance().getLastMoveColor();
        Bitmap frame = drawFrame();
        // the opponent's answer, Ke8-f7, is the last move
        assertTrue(count(frame, size, "f7", lastMove) + count(frame, size, "e8", lastMove) > 0);

        // Both highlights are turned off; the screen reads them when it resumes.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("ShowPossibleMoves", false).putBoolean("ShowLastMoveHighlight", false).commit();
        screen.pause().resume();
        settle();
        // With possible moves shown, selecting the king on d6 would mark c6 among its moves.
        tap(game, "d6");
        frame = drawFrame();
        assertEquals(0, count(frame, size, "c6", possible));
        assertEquals(0, count(frame, size, "f7", lastMove));
    }

    private static ShadowSoundPool sounds(BaseChessActivity game) throws Exception {
        // soundPool is a private field of the player, read through reflection to reach the
        // Robolectric shadow that records the played resources.
        Field pool = game.soundPlayer.getClass().getDeclaredField("soundPool");
        pool.setAccessible(true);
        return shadowOf((SoundPool) pool.get(game.soundPlayer));
    }

    @Test
    public void movesAndCapturesAreHeardWhenTheSoundIsOn() throws Exception {
        noMoveConfirmation();
        GameChessActivity game = launchWithPuzzle(4); // 1. b6 and black takes on b6
        ShadowSoundPool sounds = sounds(game);
        // Sounds from loading the puzzle are cleared so that only the move's sounds count.
        sounds.clearPlayed();
        move(game, "b5b6");
        assertTrue(sounds.wasResourcePlayed(R.raw.move));
        // The puzzle answers b6 with a capture, so both the move sound and the capture sound must
        // play.
        assertTrue(sounds.wasResourcePlayed(R.raw.capture));

        // The screen is torn down and newProcess runs again, so the second launch starts from
        // fresh singletons with sound turned off beforehand.
        screen.pause().stop().destroy();
        newProcess();
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("SoundEnabled", false).commit();
        game = launchWithPuzzle(4);
        sounds = sounds(game);
        sounds.clearPlayed();
        move(game, "b5b6");
        assertFalse(sounds.wasResourcePlayed(R.raw.move));
        assertFalse(sounds.wasResourcePlayed(R.raw.capture));
    }

    /** A placeholder shows its word: opaque pixels of another colour than its shape. */
    private static boolean showsAWord(Drawable drawable) {
        // getCurrent gives the drawable shown now, whose bitmap is read.
        Bitmap image = ((BitmapDrawable) drawable.getCurrent()).getBitmap();
        // The pixel in the middle of the second row is taken as the colour of the shape.
        int shape = image.getPixel(image.getWidth() / 2, 1), word = 0;
        for (int x = 0; x < image.getWidth(); x++) {
            for (int y = 0; y < image.getHeight(); y++) {
                int pixel = image.getPixel(x, y);
                // Counts opaque pixels whose colour differs from the shape's.
                word += Color.alpha(pixel) == 255 && !near(pixel, shape) ? 1 : 0;
            }
        }
        // More than a twentieth of all pixels, e.g. more than 115 of a 48 by 48 image (2304 / 20 =
        // 115).
        return word > image.getWidth() * image.getHeight() / 20;
    }

    @Test
    public void theNavigationRowFitsAPhoneAndThePlaceholdersShowTheirWords() throws Exception {
        // With both purchases in place the analyze button is offered after giving up, as the test
        // asserts below.
        Billing.addPurchaseForTests("com.obbebex.endgame.remove_ad_and_enable_analysis");
        Billing.addPurchaseForTests("com.obbebex.endgame.unlock_all_puzzles");
        noMoveConfirmation();
        GameChessActivity game = launchWithPuzzle(31);
        shadowOf(game).clickMenuItem(R.id.mi_give_up);
        settle();
        ToggleButton analyze = (ToggleButton) game.findViewById(R.id.analyze);
        assertEquals(View.VISIBLE, analyze.getVisibility());
        ViewGroup row = (ViewGroup) game.findViewById(R.id.move_history_tab);
        int screenWidth = game.getResources().getDisplayMetrics().widthPixels;
        int[] at = new int[2];
        for (int i = 0; i < row.getChildCount(); i++) {
            View button = row.getChildAt(i);
            button.getLocationOnScreen(at);
            // Every button of the row must lie within the screen's width.
            assertTrue(at[0] >= 0 && at[0] + button.getWidth() <= screenWidth);
            if (button instanceof ImageButton) {
                assertTrue(showsAWord(((ImageButton) button).getDrawable()));
            }
        }
        // the text as shown (in capitals)
        CharSequence text = analyze.getLayout().getText();
        // The measured width of the shown text must fit between the toggle's paddings.
        assertTrue(analyze.getWidth() - analyze.getTotalPaddingLeft() - analyze.getTotalPaddingRight()
                >= analyze.getPaint().measureText(text, 0, text.length()));
        // These drawables are checked for a word whether or not they are on screen.
        int[] placeholders = {R.drawable.ic_send, R.drawable.ic_overflow, R.drawable.ic_help, R.drawable.favorite_not_selected,
                R.drawable.favorite_selected, R.drawable.ic_next_problem, R.drawable.ic_item_prev, R.drawable.ic_item_next};
        for (int placeholder : placeholders) {
            assertTrue(showsAWord(game.getResources().getDrawable(placeholder)));
        }
    }
}
