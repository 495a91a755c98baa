/*
 * Drives the favourites feature through the app's screens under Robolectric. A puzzle is played on
 * the board, marked through the favourite menu item and a name dialog, and then checked in the
 * PuzzleDatabase that EndGameApplication returns. The helpers name and addFavourite hold the
 * shared dialog steps, and settle is called after each click before anything is read back. The
 * later tests open the favourites list from the main menu and work its ContextualUndoAdapter rows.
 * There, a swiped row is deleted from the database only once the list screen is paused and
 * stopped, as the counts taken before and after show.
 */
package com.obbebex.endgame.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dorvolio.endgame.EndGameApplication;
import com.dorvolio.endgame.R;
import com.obbebex.endgame.database.PuzzleDatabase;
import com.obbebex.endgame.model.FavoriteItem;
import com.nhaarman.listviewanimations.itemmanipulation.swipedismiss.contextualundo.ContextualUndoAdapter;
import com.nhaarman.listviewanimations.itemmanipulation.swipedismiss.contextualundo.ContextualUndoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/** Favourite puzzles, marked from the board after play and kept in their own list. */
@RunWith(RobolectricTestRunner.class)
public class FavouritesTest extends AppHost {

    /**
     * Fetched on every call rather than kept in a field, so each check reads the database
     * EndGameApplication holds at that moment.
     */
    private static PuzzleDatabase database() {
        return EndGameApplication.getDatabase();
    }

    /** Answers the name dialog the app shows under the tag with the given name. */
    private static void name(Activity activity, String tag, String name) {
        // The tag must be the one the app gave the dialog. An unknown tag yields null from
        // findFragmentByTag, and the next line then throws, so the test fails here rather than at
        // a later assertion.
        DialogFragment dialog = (DialogFragment) ((android.support.v4.app.FragmentActivity) activity)
                .getSupportFragmentManager().findFragmentByTag(tag);
        ((EditText) dialog.getDialog().findViewById(R.id.favorite_puzzle_name)).setText(name);
        // Only the positive button is pressed. Whether the name was taken or refused is left to
        // the caller, as the duplicate-name test checks with the latest toast.
        dialog.getDialog().findViewById(R.id.button_positive).performClick();
        settle();
    }

    /** Marks the puzzle on the board as a favourite with the given name. */
    private static void addFavourite(GameChessActivity game, String name) {
        // The same menu item adds or removes depending on the puzzle's state, as the title check
        // in the first test shows, so this helper adds only when the puzzle is not yet a
        // favourite.
        shadowOf(game).clickMenuItem(R.id.mi_favorite);
        settle();
        name(game, "add dialog", name);
    }

    @Test
    public void aFinishedPuzzleIsMarkedAndUnmarkedFromTheBoard() throws Exception {
        noMoveConfirmation();
        // Puzzle 31 is the rook mate in one and h1h8 is its mating move, so the favourite is
        // marked on a finished puzzle.
        GameChessActivity game = launchWithPuzzle(31);
        move(game, "h1h8");
        shadowOf(game).clickMenuItem(R.id.mi_favorite);
        settle();
        DialogFragment dialog = (DialogFragment) game.getSupportFragmentManager().findFragmentByTag("add dialog");
        // the name offered is the next number
        assertEquals("Puzzle 1", ((TextView) dialog.getDialog().findViewById(R.id.favorite_puzzle_name)).getText().toString());
        name(game, "add dialog", "Rook mate");
        // It is the only favourite here, so getFirstFavorite must carry the typed name rather than
        // the offered default.
        assertTrue(database().isFavorite(31));
        assertEquals("Rook mate", database().getFirstFavorite().name);
        // Once the puzzle is marked, the item's title turns to the remove string, which is why the
        // same click below unmarks it.
        assertEquals(app.getString(R.string.remove_from_favorites), game.optionsMenu.findItem(R.id.mi_favorite).getTitle());

        shadowOf(game).clickMenuItem(R.id.mi_favorite);
        // The condition holds only once puzzle 31 is no longer a favourite, so the removal is
        // awaited rather than read right after the click.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !database().isFavorite(31);
            }
        });
    }

    @Test
    public void favouritesAreListedOpenedRenamedAndRemovedWithUndo() throws Exception {
        noMoveConfirmation();
        GameChessActivity game = launchWithPuzzle(31);
        move(game, "h1h8");
        addFavourite(game, "Rook mate");
        // The first screen is paused, stopped and destroyed before newProcess, yet puzzle 31's
        // favourite is still listed later, so it lives in the database and not in the screen.
        screen.pause().stop().destroy();
        newProcess();
        game = launchWithPuzzle(2);
        shadowOf(game).clickMenuItem(R.id.mi_give_up);
        // a name is used once
        addFavourite(game, "Rook mate");
        assertEquals(app.getString(R.string.puzzle_with_such_name_already_exists), ShadowToast.getTextOfLatestToast());
        // The refused name leaves puzzle 2 unmarked, so the next call with a fresh name starts
        // from the same state and succeeds.
        assertFalse(database().isFavorite(2));
        addFavourite(game, "Pawn ending");
        assertTrue(database().isFavorite(2));

        // Main-menu entry 2 opens the favourites list, as the FavoriteItem rows read below show.
        openFromMainMenu(game, 2);
        ActivityController<Activity> listScreen = startNext();
        Activity list = listScreen.get();
        final ListView rows = shownList(list, android.R.id.list);
        // Rows are in the order added: row 0 is puzzle 31 and row 1 is the pawn ending.
        assertEquals(2, rows.getAdapter().getCount());
        assertEquals("Pawn ending", ((FavoriteItem) rows.getAdapter().getItem(1)).name);

        // opened, the favourite is played again, then renamed
        rows.getAdapter().getView(0, null, rows).findViewById(R.id.root_layout).performClick();
        final FavoritePuzzleActivity favourite = (FavoritePuzzleActivity) startNext().get();
        boardReady(favourite);
        // The favourite reopens puzzle 31 in play mode with attempts at 3, not in the solved state
        // it was marked in.
        assertEquals(31, favourite.puzzle.id.intValue());
        assertEquals(ActivityMode.PLAYING, favourite.gameMode);
        assertEquals(3, favourite.attempts);
        shadowOf(favourite).clickMenuItem(R.id.mi_give_up);
        shadowOf(favourite).clickMenuItem(R.id.mi_rename);
        settle();
        name(favourite, "input dialog for rename", "Mate in one");
        // Favourite 1 is the first one stored, the rook mate, so the new name has reached the
        // database.
        assertEquals("Mate in one", database().getFavorite(1).name);
        // the next favourite
        shadowOf(favourite).clickMenuItem(R.id.mi_item_next);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The test asks for puzzle 2 and no progress showing together, so it goes on only
                // after the next favourite has finished loading.
                return favourite.puzzle.id == 2 && !favourite.isProgressShowing();
            }
        });

        // swiped away, the row offers undo, which brings it back (the rows take a finger's touches
        // for their clicks, so the swipe is the list adapter's own)
        ContextualUndoAdapter undoList = (ContextualUndoAdapter) rows.getAdapter();
        // Position 1 is the pawn ending. getChildAt(1) below is the same row only because both
        // rows are on screen from the top.
        undoList.swipeViewAtPosition(1);
        settle();
        View undo = rows.getChildAt(1).findViewById(R.id.undo_row_undobutton);
        assertTrue(undo.isShown());
        undo.performClick();
        settle();
        // Stopping the list is what commits swiped rows, so two favourites left after this stop
        // show that the undo cancelled the removal.
        listScreen.pause().stop();
        assertEquals(2, database().countFavorites());
        // back on the list, it is loaded again
        listScreen.restart().resume();
        // The old adapter is kept in a final local so the Callable can compare by identity. A
        // different adapter, with the list visible, means the list was loaded afresh.
        final ContextualUndoAdapter before = undoList;
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rows.getAdapter() != before && rows.getVisibility() == View.VISIBLE;
            }
        });
        ((ContextualUndoAdapter) rows.getAdapter()).swipeViewAtPosition(1);
        settle();
        // leaving the list removes it for good
        listScreen.pause().stop();
        // Only the swiped pawn ending, puzzle 2, is gone, and the rook mate stays.
        assertEquals(1, database().countFavorites());
        assertFalse(database().isFavorite(2));
    }

    @Test
    public void twoRowsSwipedInARowRemoveJustThoseTwo() throws Exception {
        GameChessActivity game = launch();
        String[] names = {"Alpha", "Bravo", "Charlie"};
        // The puzzle ids are out of order (17, 19, 18), and swiping rows 0 and 1 leaves Charlie,
        // the third added, so rows follow the order of adding, not the puzzle id.
        int[] puzzleIds = {17, 19, 18};
        for (int i = 0; i < names.length; i++) {
            FavoriteItem favourite = new FavoriteItem();
            favourite.name = names[i];
            favourite.setPuzzleId(puzzleIds[i]);
            database().addFavorite(favourite);
        }
        openFromMainMenu(game, 2);
        ActivityController<Activity> listScreen = startNext();
        ListView rows = shownList(listScreen.get(), android.R.id.list);
        // as the list's touch listener reports a finger's swipe: the row view's item id and its position
        for (int position = 0; position < 2; position++) {
            ((ContextualUndoAdapter) rows.getAdapter()).onViewSwiped(((ContextualUndoView) rows.getChildAt(position)).getItemId(), position);
            settle();
        }
        listScreen.pause().stop();
        assertEquals(1, database().countFavorites());
        assertEquals("Charlie", database().getFirstFavorite().name);
    }
}
