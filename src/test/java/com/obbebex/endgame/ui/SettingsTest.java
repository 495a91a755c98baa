/*
 * Robolectric tests that change settings on the settings screen and then check two things: the
 * values stored in AppPreferences, and what the game board draws afterwards. openSettings launches
 * puzzle 2 and keeps the game activity and its controller in fields. It then returns the activity
 * started from main-menu item 6, after which the inherited screen controller refers to the
 * settings. backToTheGame destroys the settings through screen and pauses then resumes the game,
 * so the game's resume runs with the changed preferences before any frame is drawn or tapped.
 * Board checks count pixels of one colour inside a named square, using the board's square size.
 */
package com.obbebex.endgame.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ToggleButton;

import com.dorvolio.endgame.R;
import com.obbebex.endgame.preferences.AppPreferences;
import com.obbebex.endgame.ui.utils.EndGameTrainerListView;
import com.obbebex.endgame.ui.utils.colorpicker.ColorPickerDialog;
import com.obbebex.endgame.ui.utils.colorpicker.ColorPickerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.solovyev.android.checkout.Billing;

import java.util.concurrent.Callable;

/** The settings screen, opened from the game screen's main menu. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest extends AppHost {

    /**
     * Game activity from the latest openSettings call; the board checks tap and draw on it.
     */
    private GameChessActivity game;
    /**
     * Controller of that game activity, saved because screen moves on to the settings activity,
     * and backToTheGame needs it to resume the game.
     */
    private ActivityController<? extends Activity> gameScreen;

    /**
     * Every call launches a fresh game, so a second call in one test replaces both game and
     * gameScreen.
     */
    private Activity openSettings() throws Exception {
        game = launchWithPuzzle(2);
        // Copied before startNext; from then on screen belongs to the settings, which
        // backToTheGame destroys through it.
        gameScreen = screen;
        openFromMainMenu(game, 6);
        return startNext().get();
    }

    /** Leaves the settings and comes back to the game screen. */
    private void backToTheGame() {
        // Settings are torn down first; the game's pause and resume must follow so its resume sees
        // the preferences just written.
        screen.pause().stop().destroy();
        gameScreen.pause().resume();
        settle();
    }

    @Test
    public void generalSettingsReachTheGameScreenAndResetRestoresThem() throws Exception {
        Activity settings = openSettings();
        ToggleButton possibleMoves = (ToggleButton) settings.findViewById(R.id.possible_moves_toggle_btn);
        ToggleButton keepScreenOn = (ToggleButton) settings.findViewById(R.id.keep_screen_on_toggle_btn);
        // Possible moves start switched on, so the click below turns them off.
        assertTrue(possibleMoves.isChecked());
        possibleMoves.performClick();
        keepScreenOn.performClick();
        // The toggle writes the preference at once, before the settings screen is left.
        assertFalse(AppPreferences.getInstance().isShowPossibleMoves());
        ActivityController<? extends Activity> settingsScreen = screen;
        backToTheGame();
        // The keep-screen-on toggle, now on, must have reached the game window as
        // FLAG_KEEP_SCREEN_ON after the resume.
        assertTrue((game.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        // e6 holds the white king (see the last test); with possible moves off, its neighbour d6
        // must show no pixel of the possible-moves colour.
        tap(game, "e6");
        assertEquals(0, count(drawFrame(), board(game).getSquareSize(), "d6", AppPreferences.getInstance().getPossibleMovesColor()));

        settings = openSettings();
        // Reset first asks for confirmation in an alert; only its positive button runs the reset.
        settings.findViewById(R.id.restore_default_settings_btn).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        // Reset must restore the stored defaults (possible moves on, keep screen on off) and also
        // refresh the toggles already on screen.
        assertTrue(AppPreferences.getInstance().isShowPossibleMoves());
        assertFalse(AppPreferences.getInstance().isKeepScreenOn());
        assertTrue(((ToggleButton) settings.findViewById(R.id.possible_moves_toggle_btn)).isChecked());
        assertFalse(((ToggleButton) settings.findViewById(R.id.keep_screen_on_toggle_btn)).isChecked());
    }

    @Test
    public void aBoardThemeAPieceSetAndALightSquareColourAreChosenAndDrawn() throws Exception {
        Activity settings = openSettings();
        // Child 1 of the fixed tab strip must switch the pager to page 1, which holds the theme
        // lists.
        ViewPager pager = (ViewPager) settings.findViewById(R.id.pager);
        ((ViewGroup) settings.findViewById(R.id.fixed_tabs)).getChildAt(1).performClick();
        settle();
        assertEquals(1, pager.getCurrentItem());
        View page = settings.findViewById(R.id.board_theme_list_view).getRootView();
        ((EndGameTrainerListView) page.findViewById(R.id.board_theme_list_view)).selectPosition(3);
        ((EndGameTrainerListView) page.findViewById(R.id.piece_theme_list_view)).selectPosition(5);
        // The selections reach AppPreferences later, so waitFor polls until theme 3 and piece set
        // 5 are both stored before the game is resumed.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return AppPreferences.getInstance().getBoardTheme() == 3 && AppPreferences.getInstance().getPiecesTheme() == 5;
            }
        });
        backToTheGame();
        int size = board(game).getSquareSize();
        Bitmap frame = drawFrame();
        // a1 is dark; for a square size of 40, more than 800 of its 1600 pixels must have the dark
        // colour.
        assertTrue(count(frame, size, "a1", Color.parseColor("#769656")) > size * size / 2);
        // e6 is light, and the king covers part of it, so only more than one row's worth (size
        // pixels) of the light colour is required.
        assertTrue(count(frame, size, "e6", Color.parseColor("#f4eed8")) > size);

        // the custom board takes the colour picked for the light squares
        settings = openSettings();
        ((ViewGroup) settings.findViewById(R.id.fixed_tabs)).getChildAt(1).performClick();
        settle();
        EndGameTrainerListView boards = (EndGameTrainerListView) settings.findViewById(R.id.board_theme_list_view);
        // Taken as the adapter count minus 2, for example position 8 of 10 entries; final because
        // the Callable below reads it.
        final int custom = boards.getAdapter().getCount() - 2;
        boards.selectPosition(custom);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return AppPreferences.getInstance().getBoardTheme() == custom;
            }
        });
        // With the custom board chosen, the colour picked for the light squares must be stored as
        // that preference.
        int chosen = pickColour(settings, R.id.light_squares_color_panel);
        assertEquals(chosen, AppPreferences.getInstance().getLightSquaresColor());
        backToTheGame();
        // h1 is a light square, so more than half of it must now show the picked colour.
        assertTrue(count(drawFrame(), size, "h1", chosen) > size * size / 2);
    }

    /** Opens the colour panel's picker, picks a new colour in it with OK and returns that colour. */
    private static int pickColour(Activity settings, int panelId) {
        // Clicking the panel opens a ColorPickerDialog, which is then taken as the latest dialog
        // shown.
        settings.findViewById(panelId).performClick();
        settle();
        ColorPickerDialog picker = (ColorPickerDialog) ShadowDialog.getLatestDialog();
        ColorPickerView colours = picker.colorPickerView;
        // full saturation and value at the current hue
        long now = SystemClock.uptimeMillis();
        // The colour read after the DOWN at (1, 1) serves only to prove that the UP at half the
        // width changes it.
        colours.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        int chosen = colours.getColor();
        colours.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, colours.getWidth() / 2f, 1, 0));
        assertNotEquals(chosen, colours.getColor());
        // The colour after the UP is what OK should store; the caller compares it with the
        // preference.
        chosen = colours.getColor();
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        return chosen;
    }

    @Test
    public void aNewWhitePiecesColourReachesTheBoard() throws Exception {
        Activity settings = openSettings();
        ((ViewGroup) settings.findViewById(R.id.fixed_tabs)).getChildAt(1).performClick();
        settle();
        int chosen = pickColour(settings, R.id.light_figure_color_panel);
        assertEquals(chosen, AppPreferences.getInstance().getLightFiguresColor());
        backToTheGame();
        // Any pixel is enough, since the king covers only part of e6 and the rest shows the square
        // colour.
        assertTrue(count(drawFrame(), board(game).getSquareSize(), "e6", chosen) > 0); // the white king
    }

    @Test
    public void theHintAndArrowRowsShowOnlyWithTheAnalysisPurchase() throws Exception {
        // Rows tied to the analysis purchase: hints, hint count and both arrow colours.
        int[] rows = {R.id.analyze_hints_item, R.id.number_of_analyze_hints_item, R.id.light_analyze_arrow_si, R.id.dark_analyze_arrow_si};
        Activity settings = openSettings();
        ((ViewGroup) settings.findViewById(R.id.fixed_tabs)).getChildAt(1).performClick();
        settle();
        for (int row : rows) {
            // Without the purchase each row must be GONE, not merely INVISIBLE.
            assertEquals(View.GONE, settings.findViewById(row).getVisibility());
        }
        // Both activities are destroyed and a new process begins, so the purchase added next is
        // read on a fresh start rather than by screens already built.
        screen.pause().stop().destroy();
        gameScreen.pause().stop().destroy();
        newProcess();
        Billing.addPurchaseForTests("com.obbebex.endgame.remove_ad_and_enable_analysis");
        settings = openSettings();
        ((ViewGroup) settings.findViewById(R.id.fixed_tabs)).getChildAt(1).performClick();
        settle();
        for (int row : rows) {
            assertEquals(View.VISIBLE, settings.findViewById(row).getVisibility());
        }
    }
}
