/*
 * Drives the comment screens against a CommentsServer that is started before each test and stopped
 * after it, with its address written to the service_url preference. Comments from other users are
 * seeded by posting straight to the server with postComment, while the app's own comments go
 * through the comment form opened from the comments screen. The helpers wait for loading (loaded,
 * sent, rowsLeft), open a comment's popup menu and pick from it (menuOf, firstList, entry,
 * choose), and read rendered rows (textAt). The discussed-puzzles tests use the same
 * swipe-and-undo list as favourites, with removals confirmed by the server.
 */
package com.obbebex.endgame.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.preference.PreferenceManager;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dorvolio.endgame.R;
import com.nhaarman.listviewanimations.itemmanipulation.swipedismiss.contextualundo.ContextualUndoAdapter;
import com.nhaarman.listviewanimations.itemmanipulation.swipedismiss.contextualundo.ContextualUndoView;
import com.obbebex.endgame.communication.HttpPoster;
import com.obbebex.endgame.model.Puzzle;
import com.obbebex.endgame.utils.SystemUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.concurrent.Callable;

import server.CommentsServer;

/** Puzzle comments and the recently discussed puzzles, against the comments server on this machine. */
@RunWith(RobolectricTestRunner.class)
public class PuzzleCommentsTest extends AppHost {

    private String serviceUrl;

    @Before
    public void startServer() throws Exception {
        serviceUrl = CommentsServer.start();
        // commit writes synchronously, so the address is stored before any screen opens.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("service_url", serviceUrl).commit();
    }

    @After
    public void stopServer() {
        CommentsServer.stop();
    }

    /** Another device, or this one, comments on a puzzle. */
    private void postComment(String userId, int puzzleId, String text) throws Exception {
        // The JSON is built by concatenation with no escaping, so the ids and texts passed in must
        // not hold quotes or backslashes. puzzleId goes in as a string.
        HttpPoster.post(serviceUrl + "comments.addPuzzleComment", "{\"userId\":\"" + userId + "\",\"author\":\"Ben\",\"text\":\""
                + text + "\",\"puzzleId\":\"" + puzzleId + "\"}");
    }

    /** Plays the rook mate and opens its comments from the board. */
    private Activity commentsOfASolvedPuzzle() throws Exception {
        noMoveConfirmation();
        GameChessActivity game = launchWithPuzzle(31);
        move(game, "h1h8");
        shadowOf(game).clickMenuItem(R.id.mi_discuss);
        // mi_discuss starts the comments screen, which loaded returns once its first load has
        // ended.
        return loaded(startNext().get());
    }

    private static Activity loaded(final Activity activity) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Any state other than VISIBLE counts as done, which also holds after a failed
                // load, as in the server-down test.
                return activity.findViewById(R.id.pb_load_comments_indicator).getVisibility() != View.VISIBLE;
            }
        });
        return activity;
    }

    private static ListView comments(Activity activity) {
        return (ListView) activity.findViewById(R.id.lv_comments);
    }

    /** Fills in the comment form the app opened and sends it; returns the form. */
    private Activity send(String author, String text) throws Exception {
        // The form is the activity started by the click made just before this call.
        final Activity form = startNext().get();
        ((EditText) form.findViewById(R.id.et_author)).setText(author);
        ((EditText) form.findViewById(R.id.et_text)).setText(text);
        form.findViewById(R.id.btn_send).performClick();
        settle();
        return form;
    }

    private static void sent(final Activity form, final Activity comments, final int count) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // All three conditions must hold together: the form is finishing, the adapter is
                // set, and the total row count after the send has been reached.
                return form.isFinishing() && comments(comments).getAdapter() != null
                        && comments(comments).getAdapter().getCount() == count;
            }
        });
    }

    /** Opens the popup menu of a comment and returns the list of its entries. */
    private static ListView menuOf(Activity activity, int position) {
        ListView list = comments(activity);
        // getChildAt takes an index among visible children, hence the subtraction of
        // getFirstVisiblePosition.
        list.getChildAt(position - list.getFirstVisiblePosition()).findViewById(R.id.ib_overflow_menu).performClick();
        settle();
        // The menu is the latest popup the application shadow recorded, and its entries are the
        // first ListView inside it.
        return firstList(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView());
    }

    private static ListView firstList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        // Searches depth first in child order and returns the first ListView found, or null when
        // the tree has none.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView list = firstList(((ViewGroup) view).getChildAt(i));
            if (list != null) {
                return list;
            }
        }
        return null;
    }

    /** The position of the menu's entry, or -1 where it isn't offered. */
    private static int entry(ListView menu, int item) {
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            if (((MenuItem) menu.getAdapter().getItem(i)).getItemId() == item) {
                return i;
            }
        }
        return -1;
    }

    private static void choose(ListView menu, int item) {
        // The -1 that entry returns for a missing item is not checked, so choose is used only for
        // entries the menu offers.
        int position = entry(menu, item);
        menu.performItemClick(menu.getAdapter().getView(position, null, menu), position, position);
        settle();
    }

    private static String textAt(Activity activity, int position) {
        ListView list = comments(activity);
        // Renders the row afresh through getView with no recycled view, so the text comes from the
        // adapter's current data rather than from the row on screen.
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.tv_comment_text)).getText().toString();
    }

    @Test
    public void commentsArePostedAndAReplyIsShownUnderItsComment() throws Exception {
        Activity comments = commentsOfASolvedPuzzle();
        // With no comments yet, the empty-list message is showing.
        assertEquals(View.VISIBLE, comments.findViewById(R.id.tv_empty_comments_list).getVisibility());
        ((EditText) comments.findViewById(R.id.et_new_comment)).setText("  ");
        // A blank quick comment still opens the form, which is then sent with a single space.
        comments.findViewById(R.id.ib_send).performClick();
        Activity form = send("Anna", " ");
        // an empty text is refused, and nothing is sent
        assertNotNull(((FragmentActivity) form).getSupportFragmentManager().findFragmentByTag("field_text_empty"));
        assertFalse(form.isFinishing());
        ((EditText) form.findViewById(R.id.et_text)).setText("The rook   mates on h8");
        // The text is sent with runs of spaces and is listed collapsed to single spaces, so "The
        // rook   mates on h8" becomes "The rook mates on h8".
        form.findViewById(R.id.btn_send).performClick();
        sent(form, comments, 1);
        assertEquals("The rook mates on h8", textAt(comments, 0));

        choose(menuOf(comments, 0), R.id.mi_comment_reply);
        // the author is remembered
        Activity reply = startNext().get();
        assertEquals("Anna", ((EditText) reply.findViewById(R.id.et_author)).getText().toString());
        ((EditText) reply.findViewById(R.id.et_text)).setText("And only there");
        reply.findViewById(R.id.btn_send).performClick();
        sent(reply, comments, 2);
        assertEquals("And only there", textAt(comments, 1));
        ListView list = comments(comments);
        // The reply is nested under row 0, so its left padding view is wider than the parent
        // comment's.
        int indent = list.getAdapter().getView(1, null, list).findViewById(R.id.v_left_padding).getLayoutParams().width;
        assertTrue(indent > list.getAdapter().getView(0, null, list).findViewById(R.id.v_left_padding).getLayoutParams().width);
    }

    @Test
    public void onlyOwnCommentsAreEditedAndRemovedAfterConfirming() throws Exception {
        postComment("someone else", 31, "Too easy");
        postComment(SystemUtils.getDeviceId(), 31, "Rook to h8");
        Activity comments = commentsOfASolvedPuzzle();
        assertEquals(2, comments(comments).getAdapter().getCount());
        // Row 0 is the other user's comment. Its menu lacks the edit entry, so ownership is
        // decided by the device id sent with each comment.
        assertEquals(-1, entry(menuOf(comments, 0), R.id.mi_comment_edit));

        choose(menuOf(comments, 1), R.id.mi_comment_edit);
        // An edit keeps the count at 2, so the new text is awaited separately.
        sent(send("Ben", "Rh8 mates"), comments, 2);
        final Activity edited = comments;
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return textAt(edited, 1).equals("Rh8 mates");
            }
        });

        choose(menuOf(comments, 1), R.id.mi_comment_remove);
        DialogFragment confirm = (DialogFragment) ((FragmentActivity) comments).getSupportFragmentManager()
                .findFragmentByTag("tagConfirmRemovePuzzleComment");
        // Removal happens only after the confirm dialog's positive button, leaving the other
        // user's comment.
        confirm.getDialog().findViewById(R.id.bt_positive).performClick();
        final Activity shown = comments;
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return comments(shown).getAdapter().getCount() == 1;
            }
        });
        assertEquals("Too easy", textAt(comments, 0));
    }

    @Test
    public void theDiscussedPuzzlesAreListedOpenedAndRemovedWithUndo() throws Exception {
        postComment(SystemUtils.getDeviceId(), 2, "Opposition first");
        postComment(SystemUtils.getDeviceId(), 31, "Rook to h8");
        GameChessActivity game = launch();
        openFromMainMenu(game, 9);
        ActivityController<Activity> listScreen = startNext();
        final ListView rows = shownList(listScreen.get(), R.id.lv_discussed_puzzles);
        // Newest first: puzzle 31 was commented last and is row 0, showing its comment.
        assertEquals(2, rows.getAdapter().getCount());
        View latest = rows.getAdapter().getView(0, null, rows);
        assertEquals("Rook to h8", ((TextView) latest.findViewById(R.id.tv_first_comment)).getText().toString());

        ((ContextualUndoView) latest).getContentView().performClick();
        // The row is a ContextualUndoView, so the click goes to its content view, and the comments
        // of puzzle 31 open.
        Activity comments = loaded(startNext().get());
        assertEquals("Rook to h8", textAt(comments, 0));

        // swiped away, the puzzle can be brought back; leaving the list removes it
        ContextualUndoAdapter undoList = (ContextualUndoAdapter) rows.getAdapter();
        undoList.swipeViewAtPosition(0);
        settle();
        // Undo brings puzzle 31 back before the list is stopped, so nothing is removed when it
        // stops.
        rows.getChildAt(0).findViewById(R.id.undo_row_undobutton).performClick();
        settle();
        listScreen.pause().stop();
        newProcess();
        // the next visit asks the server again
        openFromMainMenu(launch(), 9);
        ListView again = shownList(startNext().get(), R.id.lv_discussed_puzzles);
        // Still two puzzles on the fresh visit, so the undone swipe never reached the server.
        assertEquals(2, again.getAdapter().getCount());
        ((ContextualUndoAdapter) again.getAdapter()).swipeViewAtPosition(0);
        settle();
        screen.pause().stop();
        // One row left once the swipe of puzzle 31 is committed and the server has confirmed it.
        rowsLeft(again, 1);
    }

    /** Waits until the server has confirmed the removals that leave the list with the given number of rows. */
    private static void rowsLeft(final ListView rows, final int count) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rows.getAdapter().getCount() == count;
            }
        });
    }

    @Test
    public void twoDiscussedPuzzlesSwipedInARowRemoveJustThoseTwo() throws Exception {
        // Posted for 24, 25 and 26 in that order. Newest first, the rows are 26, 25 and 24.
        for (int puzzleId = 24; puzzleId <= 26; puzzleId++) {
            postComment(SystemUtils.getDeviceId(), puzzleId, "Puzzle " + puzzleId);
        }
        openFromMainMenu(launch(), 9);
        ActivityController<Activity> listScreen = startNext();
        ListView rows = shownList(listScreen.get(), R.id.lv_discussed_puzzles);
        // as the list's touch listener reports a finger's swipe: the row view's item id and its position
        for (int position = 0; position < 2; position++) {
            ((ContextualUndoAdapter) rows.getAdapter()).onViewSwiped(((ContextualUndoView) rows.getChildAt(position)).getItemId(), position);
            settle();
        }
        // the second swipe removes the first row, then leaving removes the second
        rowsLeft(rows, 2);
        // the undo bar stays on the swiped puzzle, 25, and the row below keeps 24's board
        assertFalse(((ContextualUndoView) rows.getChildAt(0)).isContentDisplayed());
        // The board view's tag holds the Puzzle it draws, so row 1 must still be drawing puzzle
        // 24.
        assertEquals(Integer.valueOf(24), ((Puzzle) rows.getChildAt(1).findViewById(R.id.mbv_board).getTag()).id);
        listScreen.pause().stop();
        rowsLeft(rows, 1);
        // Asked straight from the server, the device's list holds only 24. Ids are matched with
        // their quotes.
        String left = HttpPoster.post(serviceUrl + "comments.getDiscussedPuzzles", "{\"userId\":\"" + SystemUtils.getDeviceId() + "\"}");
        assertTrue(left, left.contains("\"24\"") && !left.contains("\"25\"") && !left.contains("\"26\""));
    }

    @Test
    public void withTheServerDownTheErrorIsShownAndTheScreenStaysUsable() throws Exception {
        // Stopped before the screen opens, so the first load fails.
        CommentsServer.stop();
        Activity comments = commentsOfASolvedPuzzle();
        DialogFragment error = (DialogFragment) ((FragmentActivity) comments).getSupportFragmentManager()
                .findFragmentByTag("error_puzzle_comment");
        assertNotNull(error);
        assertTrue(((TextView) error.getDialog().findViewById(R.id.message)).getText().toString()
                .startsWith(app.getString(R.string.unable_to_load_data)));
        error.dismiss();
        // After the error is dismissed, sending is still enabled, and no empty-text dialog has
        // come up by itself.
        assertTrue(comments.findViewById(R.id.ib_send).isEnabled());
        assertNull(((FragmentActivity) comments).getSupportFragmentManager().findFragmentByTag("field_text_empty"));
    }

    @Test
    @Config(qualifiers = "sw720dp-w720dp-h1280dp")
    public void theTabletShowsTheBoardBesideTheComments() throws Exception {
        postComment("someone else", 31, "Too easy");
        Activity comments = commentsOfASolvedPuzzle();
        assertEquals(1, comments(comments).getAdapter().getCount());
        // On this wide configuration, the puzzle board is shown beside the comment list.
        assertEquals(View.VISIBLE, comments.findViewById(R.id.ll_puzzle_board).getVisibility());
    }
}
