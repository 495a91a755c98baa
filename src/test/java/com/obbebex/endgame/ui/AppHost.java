/*
 * Drives the app's screens in Robolectric as a device would, as the base of the UI tests.
 * newProcess runs before every test and clears the app's static singletons through reflection, so
 * each test starts like a new process; startNext, launch and launchWithPuzzle then build the
 * screen the app asked for, and boardReady gives the board its drawing surface and waits for the
 * puzzle. The static shownBoard and surfaceWidth are shared by settle and drawFrame, which run the
 * main looper and render the board into bitmaps that tests read with count and near. tap and move
 * turn square names into touch events on the board.
 */
package com.obbebex.endgame.ui;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.dorvolio.endgame.MainMenuItem;
import com.dorvolio.endgame.R;
import com.obbebex.endgame.ui.utils.chessboard.ChessBoardWithFigures;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.solovyev.android.checkout.Billing;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.Callable;

/**
 * What the device does for the app in the tests: starts its screens as the app asks, makes the
 * board's drawing surface available, gives the window focus and lets time pass, and taps the
 * board's squares.
 */
public abstract class AppHost {

    /**
     * Robolectric's application for the running test; preferences and started intents go through
     * it.
     */
    protected final Application app = RuntimeEnvironment.getApplication();
    /** The board on screen, whose frames the host draws. */
    private static ChessBoardWithFigures shownBoard;
    /**
     * The width the surface was last given; drawFrame compares the board's width with it to send a
     * size change only when layout has altered it.
     */
    private static int surfaceWidth;
    /** The screen started last. */
    protected ActivityController<? extends Activity> screen;

    /**
     * The app's process-wide objects hold the previous test's application and files; a new test
     * is a new process for the app.
     */
    private static final String[][] SINGLETONS = {
            {"com.dorvolio.endgame.EndGameApplication", "database"},
            {"com.dorvolio.endgame.PreferencesCache", "instance"},
            {"com.obbebex.endgame.preferences.AppPreferences", "instance"},
            {"com.obbebex.endgame.preferences.EndgameFilter", "instance"},
            {"com.obbebex.endgame.utils.ChessPieceImages", "instance"},
            {"com.obbebex.endgame.utils.BitmapCache", "instance"},
            {"com.obbebex.endgame.database.DatabaseHolder", "instance"},
            {"com.obbebex.endgame.database.PuzzleContentDatabase", "instance"},
            {"com.obbebex.endgame.ads.purchase.PurchaseManager", "billingClient"},
            {"com.obbebex.endgame.ads.purchase.PurchaseManager", "billingProcessor"},
            {"com.obbebex.endgame.ui.BaseChessActivity", "ratingShown"},
    };

    /**
     * Each listed static field is set to null, or to false for a boolean, so the app builds it
     * again from this test's application; a listed class or field that can't be found makes the
     * test fail here.
     */
    @Before
    public void newProcess() throws Exception {
        // The previous test's board must not be drawn by settle.
        shownBoard = null;
        for (String[] singleton : SINGLETONS) {
            Field field = Class.forName(singleton[0]).getDeclaredField(singleton[1]);
            field.setAccessible(true);
            // A primitive boolean field can't take null, so it gets false instead.
            field.set(null, field.getType() == boolean.class ? (Object) false : null);
        }
        // Purchases added by an earlier test would otherwise unlock features in this one.
        Billing.clearPurchasesForTests();
        // analytics logs its hits only when it may use the network (it never sends in dry run)
        shadowOf(app).grantPermissions("android.permission.INTERNET", "android.permission.ACCESS_NETWORK_STATE");
    }

    /** Starts the screen of the intent the app asked for last, as the system would. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> ActivityController<T> startNext() throws Exception {
        // getNextStartedActivity takes the intent off Robolectric's queue, so each call sees the
        // next screen the app asked for.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertNotNull("the app started no screen", intent);
        // The class comes from the intent's component name; the caller's type T is not checked.
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).create();
        screen = controller;
        // a screen that finishes while it is created is not started
        if (!controller.get().isFinishing()) {
            // Otherwise the screen goes through start, post-create, resume and visible, in the
            // order the system uses.
            controller.start().postCreate(null).resume().visible();
        }
        // The screen's posted work and its first frames run before the caller looks at it.
        settle();
        return controller;
    }

    /** Turns the setting off that makes every move wait for a confirmation. */
    protected void noMoveConfirmation() {
        // commit writes at once, so the setting is in place before the next screen reads it.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putBoolean("TurnOnMoveConfirmationDialog", false).commit();
    }

    /** Launches the app from its launcher and returns the game screen with its puzzle loaded. */
    protected <T extends GameChessActivity> T launch() throws Exception {
        // setup runs the startup screen through its whole lifecycle; it asks for the game screen,
        // which startNext then builds.
        Robolectric.buildActivity(GooglePlayStartupActivity.class).setup();
        ActivityController<T> game = startNext();
        return boardReady(game.get());
    }

    /** Launches the app with the given puzzle as the unfinished one to resume. */
    protected <T extends GameChessActivity> T launchWithPuzzle(long puzzleId) throws Exception {
        // The saved game the app resumes from: the puzzle id, play mode on, an empty history,
        // board index 0, 3 attempts and a quality coefficient of 1.
        app.getSharedPreferences("save_game_shared_pref", Context.MODE_PRIVATE).edit()
                .putLong("puzzle_id", puzzleId).putBoolean("is_playing_game_mode", true).putString("move_history", "")
                .putInt("game_board_index", 0).putInt("attempts", 3).putFloat("move_quality_coefficient", 1).commit();
        return launch();
    }

    /** The board's surface becomes available and the window gets focus, then the puzzle loads. */
    protected <T extends BaseChessActivity> T boardReady(final T activity) throws Exception {
        ChessBoardWithFigures board = board(activity);
        shownBoard = board;
        // The width the surface is created with, so drawFrame sends a size change only when the
        // board's width later differs.
        surfaceWidth = board.getWidth();
        TextureView surface = (TextureView) board.getChildAt(0);
        // The listener is called as the system would call it when the TextureView's surface comes
        // up, with the board's own size and no real texture.
        surface.getSurfaceTextureListener().onSurfaceTextureAvailable(null, board.getWidth(), board.getHeight());
        // Focus comes after the surface; then the wait runs until the puzzle is set and no
        // progress is shown.
        activity.onWindowFocusChanged(true);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.puzzle != null && !activity.isProgressShowing();
            }
        });
        return activity;
    }

    protected static ChessBoardWithFigures board(Activity activity) {
        return (ChessBoardWithFigures) activity.findViewById(R.id.chess_board);
    }

    /**
     * Runs what the main thread has to do, including work posted for later, for a while, drawing
     * the board's frames as the screen would.
     */
    protected static void settle() {
        // Five rounds of 400 ms of main-looper time, 2 seconds in all, each followed by a frame.
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
            drawFrame();
        }
    }

    /** Draws the board as it is now into a bitmap, as the drawing thread does on a device. */
    protected static Bitmap drawFrame() {
        // There is nothing to draw before a board is shown or before layout has given it a width.
        if (shownBoard == null || shownBoard.getWidth() == 0) {
            return null;
        }
        if (shownBoard.getWidth() != surfaceWidth) {
            surfaceWidth = shownBoard.getWidth();
            ((TextureView) shownBoard.getChildAt(0)).getSurfaceTextureListener()
                    .onSurfaceTextureSizeChanged(null, shownBoard.getWidth(), shownBoard.getHeight());
        }
        // A new bitmap of the board's size for each frame, so no pixel from an earlier frame
        // remains.
        Bitmap frame = Bitmap.createBitmap(shownBoard.getWidth(), shownBoard.getHeight(), Bitmap.Config.ARGB_8888);
        shownBoard.drawBoard(new Canvas(frame));
        return frame;
    }

    /** Lets the main thread and the app's background work run until the condition holds. */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        // Fails after 15 seconds of real time; each round advances the main looper by 100 ms and
        // sleeps 10 ms so background threads can post their results.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        // Once the condition holds, the screen gets two more seconds to draw.
        settle();
    }

    /** Taps the square (a1 to h8) in the middle. */
    protected static void tap(Activity activity, String square) {
        ChessBoardWithFigures board = board(activity);
        int size = board.getSquareSize();
        // The centre of the square, with a8 at the top left: for e2 with a size of 100, x = 4 *
        // 100 + 50 = 450 and y = 6 * 100 + 50 = 650.
        float x = (square.charAt(0) - 'a') * size + size / 2f;
        float y = ('8' - square.charAt(1)) * size + size / 2f;
        long now = SystemClock.uptimeMillis();
        board.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up event comes 50 ms after the down, at the same point.
        board.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // The tap and any reply it sets off run before the caller goes on.
        settle();
    }

    /** Plays a move by tapping its piece and then its target, e.g. "e2e4". */
    protected static void move(Activity activity, String move) {
        // One tap per square; anything after the fourth character of the move is ignored.
        tap(activity, move.substring(0, 2));
        tap(activity, move.substring(2, 4));
    }

    /** Taps the main menu's entry with the given id, as the phone's sliding menu shows it. */
    protected static void openFromMainMenu(Activity activity, int id) {
        ViewGroup items = (ViewGroup) activity.findViewById(R.id.ll_main_menu_items);
        for (int i = 0; i < items.getChildCount(); i++) {
            View button = items.getChildAt(i);
            // Each entry's tag is a MainMenuItem; the first one whose id matches is clicked.
            if (((MainMenuItem) button.getTag()).id == id) {
                button.performClick();
                return;
            }
        }
        throw new AssertionError("no main menu entry " + id);
    }

    protected static boolean near(int pixel, int color) {
        // Red, green and blue must each be within 11 of the colour; alpha is not compared.
        return Math.abs(Color.red(pixel) - Color.red(color)) < 12 && Math.abs(Color.green(pixel) - Color.green(color)) < 12
                && Math.abs(Color.blue(pixel) - Color.blue(color)) < 12;
    }

    /** How many pixels of the square (e.g. "e4") have the colour. */
    protected static int count(Bitmap frame, int squareSize, String square, int color) {
        // The square's top-left corner uses the same a8-at-top mapping as tap, and every pixel of
        // the square is tested.
        int left = (square.charAt(0) - 'a') * squareSize, top = ('8' - square.charAt(1)) * squareSize, n = 0;
        for (int x = left; x < left + squareSize; x++) {
            for (int y = top; y < top + squareSize; y++) {
                n += near(frame.getPixel(x, y), color) ? 1 : 0;
            }
        }
        return n;
    }

    /** Waits until the screen's list is filled and shown, and returns it. */
    protected static ListView shownList(Activity activity, int listId) throws Exception {
        final ListView list = (ListView) activity.findViewById(listId);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The list counts as shown once it has an adapter and is visible.
                return list.getAdapter() != null && list.getVisibility() == View.VISIBLE;
            }
        });
        return list;
    }
}
