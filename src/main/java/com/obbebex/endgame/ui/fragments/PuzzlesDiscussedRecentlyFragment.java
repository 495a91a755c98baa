/*
 * Lists puzzles the user has recently commented on and lets them swipe an entry away, with an undo
 * option, to drop it from that list on the server. Each onStart calls loadDiscussedPuzzles, whose
 * RecentlyDiscussedCallback handles the response; startDiscussedPuzzlesTask runs a
 * DiscussedPuzzlesLoader for a puzzle list, and showDiscussedPuzzles installs a fresh adapter
 * wrapped in a SwipeUndoListener. A removal goes to the server either from deleteItem or, when a
 * swiped row is still showing its undo button, from onStop after other work is cancelled.
 */
package com.obbebex.endgame.ui.fragments;

import android.os.Bundle;
import com.nhaarman.listviewanimations.itemmanipulation.swipedismiss.contextualundo.ContextualUndoAdapter;
import com.nhaarman.listviewanimations.itemmanipulation.swipedismiss.contextualundo.ContextualUndoView;

import android.app.Activity;
import android.os.AsyncTask;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.dorvolio.endgame.R;
import com.obbebex.endgame.communication.ApiRequestManager;
import com.obbebex.endgame.communication.PuzzleCommentsApiParameters;
import com.obbebex.endgame.model.Puzzle;
import com.obbebex.endgame.ui.BaseActionBarActivity;
import com.obbebex.endgame.ui.adapters.DiscussedPuzzlesAdapter;
import com.obbebex.endgame.utils.SystemUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class PuzzlesDiscussedRecentlyFragment extends Fragment
        implements ContextualUndoAdapter.DeleteItemCallback {

    BaseActionBarActivity activity;
    DiscussedPuzzlesAdapter discussedAdapter;

    /**
     * Index-aligned with the rows of the list view; removePuzzle looks entries up by the row
     * index.
     */
    List<PuzzleCommentsApiParameters.DiscussedPuzzle> puzzles;
    List<Puzzle> boards;
    /**
     * Row whose swipe is still undoable; cleared once its removal has been sent, so it is not sent
     * twice.
     */
    Integer swipedPosition;

    ListView listView;
    ProgressBar loadingIndicator;
    ContextualUndoView swipedView;

    private ApiRequestManager apiClient = new ApiRequestManager();

    List<WeakReference<AsyncTask<Void, Void, Object>>> runningTasks = new ArrayList<>();

    static void startDiscussedPuzzlesTask(PuzzlesDiscussedRecentlyFragment fragment, List puzzles) {
        AsyncTask task = new DiscussedPuzzlesLoader(fragment, puzzles);
        fragment.runningTasks.add(new WeakReference(task));
        // Plain execute(), unlike the comments fragment, so on API 11 and up this task runs on the
        // serial executor.
        task.execute(new Void[0]);
    }

    static void showDiscussedPuzzles(PuzzlesDiscussedRecentlyFragment fragment, List puzzles, List puzzleInfos) {
        List shownPuzzles;
        if (puzzles == null) {
            // A null result is shown as an empty list, which makes the empty-list message visible
            // below.
            shownPuzzles = new LinkedList<>();
        } else {
            // A LinkedList copy, so the list the adapter shows is not the caller's list.
            shownPuzzles = new LinkedList<>(puzzles);
        }
        // The shown list is the one that a removal takes its entry from.
        fragment.puzzles = shownPuzzles;
        fragment.boards = puzzleInfos;
        fragment.discussedAdapter = new DiscussedPuzzlesAdapter(fragment.activity, shownPuzzles, puzzleInfos);
        ContextualUndoAdapter undoAdapter = new SwipeUndoListener(fragment,
                fragment.discussedAdapter, R.layout.i_undo_row, R.id.undo_row_undobutton);
        // The undo adapter needs the list view itself to track swipes on its rows.
        undoAdapter.setAbsListView(fragment.listView);
        fragment.listView.setAdapter(undoAdapter);
        fragment.loadingIndicator.setVisibility(View.GONE);
        fragment.listView.getEmptyView().setVisibility(shownPuzzles.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (BaseActionBarActivity) activity;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.f_puzzles_discussed_recently, container, false);

        listView = (ListView) view.findViewById(R.id.lv_discussed_puzzles);
        loadingIndicator = (ProgressBar) view.findViewById(R.id.pb_load_discussed_puzzles_indicator);

        listView.setEmptyView(view.findViewById(R.id.tv_empty_puzzles_list));
        listView.getEmptyView().setVisibility(View.GONE);

        return view;
    }

    @Override
    public final void onStart() {
        super.onStart();
        loadDiscussedPuzzles();
    }

    @Override
    public final void onStop() {
        super.onStop();

        apiClient.cancelAll();
        for (WeakReference<AsyncTask<Void, Void, Object>> ref : runningTasks) {
            AsyncTask<Void, Void, Object> task = ref.get();
            if (task != null) {
                task.cancel(true);
            }
        }
        runningTasks.clear();
        // A pending removal is sent after the cancelling, so that it is not cancelled too.
        if (swipedView != null && !swipedView.isContentDisplayed() && swipedPosition != null) {
            removePuzzle(swipedPosition);
            swipedView = null;
            swipedPosition = null;
        }

    }

    /**
     * The indicator may be null when called before the view exists.
     */
    public final void loadDiscussedPuzzles() {
        if (loadingIndicator != null) {
            loadingIndicator.setVisibility(View.VISIBLE);
        }
        PuzzleCommentsApiParameters.GetDiscussedPuzzlesRequest data =
                new PuzzleCommentsApiParameters.GetDiscussedPuzzlesRequest();
        data.userId = SystemUtils.getDeviceId();
        apiClient.execute(activity,
                data,
                "comments.getDiscussedPuzzles",
                PuzzleCommentsApiParameters.GetDiscussedPuzzleResponse.class,
                new RecentlyDiscussedCallback(this));
    }

    @Override
    public final void deleteItem(int index) {
        removePuzzle(index);
        // Integer is unboxed for the comparison only after the null check, so a null
        // swipedPosition is never unboxed.
        if (swipedPosition != null && swipedPosition == index) {
            swipedPosition = null;
        }
    }

    private void removePuzzle(int index) {
        PuzzleCommentsApiParameters.RemovePuzzleFromDiscussedRequest data =
            new PuzzleCommentsApiParameters.RemovePuzzleFromDiscussedRequest();
        // The entry itself, not just its index, goes to RemovePuzzleCallback, so the callback has
        // the removed puzzle even if row positions change.
        PuzzleCommentsApiParameters.DiscussedPuzzle puzzle = puzzles.get(index);
        data.puzzleId = puzzle.puzzleId;
        data.userId = SystemUtils.getDeviceId();

        apiClient.execute(activity,
                data,
                "comments.removePuzzleFromDiscussed",
                Void.class,
                new RemovePuzzleCallback(this, puzzle));
    }
}
