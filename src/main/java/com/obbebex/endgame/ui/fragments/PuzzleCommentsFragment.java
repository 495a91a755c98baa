/*
 * Shows the comment thread for one puzzle and lets the user open a screen to write a new comment.
 * loadComments asks the server for the comments of puzzleId through ApiRequestManager with a
 * PuzzleCommentsCallback; startCommentsTask runs a PostCommentViewTask on a fetched response in
 * the background and records it weakly in runningTasks. A local broadcast receiver for
 * "puzzle_comments_changed" lives from onCreate to onDestroy, while network requests and tasks are
 * cancelled in every onStop. onResult handles removal of a chosen comment by its key.
 */
package com.obbebex.endgame.ui.fragments;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.dorvolio.endgame.R;
import com.obbebex.endgame.communication.ApiRequestManager;
import com.obbebex.endgame.communication.PuzzleCommentsApiParameters;
import com.obbebex.endgame.ui.BaseActionBarActivity;
import com.obbebex.endgame.ui.PuzzleCommentNewActivity;
import com.obbebex.endgame.ui.adapters.PuzzleCommentsAdapter;
import com.obbebex.endgame.utils.AnalyticsTracker;
import com.obbebex.endgame.utils.EventBuilder;
import com.obbebex.endgame.utils.SystemUtils;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class PuzzleCommentsFragment extends Fragment
        implements View.OnClickListener, ResultListener {

    /**
     * Starts true so the first onStart always loads comments; markReloadPending raises it again.
     */
    boolean reloadPending = true;

    BaseActionBarActivity activity;
    PuzzleCommentsAdapter commentsAdapter;

    /**
     * Must be set before the send button is pressed, because onClick unboxes it with intValue().
     */
    public Integer puzzleId;

    EditText newCommentInput;
    ImageButton sendButton;
    ListView commentsList;
    ProgressBar loadingIndicator;
    /**
     * True only between onStart and onStop.
     */
    boolean started;

    private BroadcastReceiver commentsReceiver = new CommentsChangeReceiver(this);
    private ApiRequestManager apiClient = new ApiRequestManager();

    /**
     * Weak references let finished tasks be collected. onStop cancels whichever are still reachable.
     */
    List<WeakReference<AsyncTask<Void, Void, Object>>> runningTasks = new ArrayList<>();

    static void startCommentsTask(PuzzleCommentsFragment fragment, int puzzleId,
            PuzzleCommentsApiParameters.GetPuzzleCommentsResponse response) {
        AsyncTask task = new PostCommentViewTask(fragment, puzzleId, response);
        fragment.runningTasks.add(new WeakReference(task));
        // run on the thread pool where the executor API is available
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
        } else {
            task.execute(new Void[0]);
        }
    }

    /**
     * Sets reloadPending to true and returns true in every case; the pending argument is not read.
     */
    static boolean markReloadPending(PuzzleCommentsFragment fragment, boolean pending) {
        fragment.reloadPending = true;
        return true;
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (BaseActionBarActivity) activity;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept paired with the unregister call in onDestroy().
        LocalBroadcastManager.getInstance(activity).registerReceiver(commentsReceiver, new IntentFilter("puzzle_comments_changed"));
    }

    @Override
    public final void onStart() {
        super.onStart();
        // A live adapter means a view already showed comments, so returning to the screen reloads
        // them as well.
        if (reloadPending || commentsAdapter != null) {
            loadComments();
        }

        started = true;
    }

    @Override
    public final void onStop() {
        started = false;
        super.onStop();

        // Cancels outstanding server calls first, then any background tasks still reachable, so no
        // callback lands after the fragment stops.
        apiClient.cancelAll();
        for (WeakReference<AsyncTask<Void, Void, Object>> ref : runningTasks) {
            AsyncTask<Void, Void, Object> task = ref.get();
            if (task != null) {
                task.cancel(true);
            }
        }
        // Clearing the list keeps it from growing across repeated start/stop cycles.
        runningTasks.clear();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();

        LocalBroadcastManager.getInstance(activity).unregisterReceiver(commentsReceiver);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.f_puzzle_comments, container, false);

        commentsList = (ListView) view.findViewById(R.id.lv_comments);
        newCommentInput = (EditText) view.findViewById(R.id.et_new_comment);
        sendButton = (ImageButton) view.findViewById(R.id.ib_send);
        loadingIndicator = (ProgressBar) view.findViewById(R.id.pb_load_comments_indicator);

        // The empty-list message is hidden until data arrives, so it does not appear while the
        // first load is still running.
        commentsList.setEmptyView(view.findViewById(R.id.tv_empty_comments_list));
        commentsList.getEmptyView().setVisibility(View.GONE);

        sendButton.setOnClickListener(this);

        return view;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Dropped with the view, so the next onStart only reloads when reloadPending is set.
        commentsAdapter = null;
    }

    @Override
    public void onClick(View view) {
        if (view == sendButton) {
            PuzzleCommentNewActivity.startForPuzzle(
                    activity,
                    null,
                    newCommentInput.getText().toString(),
                    puzzleId.intValue());
            // Input is cleared once its text has been handed to the new-comment screen.
            newCommentInput.setText("");
            AnalyticsTracker.getInstance().sendParams(EventBuilder.createEvent(
                    "Puzzle Comments",
                    "Open New Puzzle Comment Dialog Pressed",
                    null,
                    1L).build());
        }
    }

    public final void loadComments() {
        // The indicator is null before onCreateView has run, so loading can be started without a
        // view.
        if (loadingIndicator != null) {
            loadingIndicator.setVisibility(View.VISIBLE);
        }
        PuzzleCommentsApiParameters.GetPuzzleCommentsRequest data =
                new PuzzleCommentsApiParameters.GetPuzzleCommentsRequest();
        // String.valueOf turns the Integer id into the request's text form.
        data.puzzleId = String.valueOf(puzzleId);
        data.userId = SystemUtils.getDeviceId();
        apiClient.execute(activity,
                data,
                "comments.getPuzzleComments",
                PuzzleCommentsApiParameters.GetPuzzleCommentsResponse.class,
                new PuzzleCommentsCallback(this));
    }

    @Override
    public final void onResult(int requestCode, Serializable data) {
        switch (requestCode) {
            // Request code 27200 carries the key of the comment to delete as its data; any other
            // code is ignored.
            case 27200: {
                // remove the chosen comment
                PuzzleCommentsApiParameters.RemovePuzzleCommentRequest request =
                        new PuzzleCommentsApiParameters.RemovePuzzleCommentRequest();
                request.userId = SystemUtils.getDeviceId();
                request.commentKey = (String) data;
                // Unlike loadComments, this assumes the view exists, since loadingIndicator is
                // used without a null check.
                loadingIndicator.setVisibility(View.VISIBLE);
                apiClient.execute(activity,
                        request,
                        "comments.removePuzzleComment",
                        Void.class,
                        new RemoveCommentCallback(this));
            }
            break;
        }
    }
}
