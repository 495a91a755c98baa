/*
 * Records that a puzzle's comments were viewed, then shows them. In the background it reads the
 * previous open time and saves the server's current time as the new one. On the main thread it
 * builds the comments adapter with the previous time, sets the empty view and re-enables input.
 */
package com.obbebex.endgame.ui.fragments;

import android.os.AsyncTask;
import android.view.View;

import com.dorvolio.endgame.EndGameApplication;
import com.obbebex.endgame.communication.PuzzleCommentsApiParameters.GetPuzzleCommentsResponse;
import com.obbebex.endgame.database.PuzzleDatabase;
import com.obbebex.endgame.ui.adapters.PuzzleCommentsAdapter;

final class PostCommentViewTask extends AsyncTask<Void, Void, Object> {
    final PuzzleCommentsFragment fragment;
    final int puzzleId;
    final GetPuzzleCommentsResponse response;

    PostCommentViewTask(PuzzleCommentsFragment fragment, int puzzleId, GetPuzzleCommentsResponse response) {
        this.fragment = fragment;
        this.puzzleId = puzzleId;
        this.response = response;
    }

    @Override
    protected final Object doInBackground(Void... params) {
        PuzzleDatabase database = EndGameApplication.getDatabase();
        // This is read before the save, so the adapter gets the earlier visit's time, not the one
        // just written; for example, opened at 1000 and now 2000, the adapter receives 1000.
        long openedAt = database.getCommentOpenAt(this.puzzleId);
        database.saveCommentOpenAt(this.puzzleId, this.response.currentServerTimeMs);
        return openedAt;
    }

    @Override
    protected final void onPostExecute(Object result) {
        long openedAt = (Long) result;
        this.fragment.commentsAdapter = new PuzzleCommentsAdapter(this.fragment.activity, this.fragment, this.response.comments, this.puzzleId, openedAt);
        this.fragment.commentsList.setAdapter(this.fragment.commentsAdapter);
        // The empty view is VISIBLE for a null or empty list and GONE otherwise.
        this.fragment.commentsList.getEmptyView().setVisibility((this.response.comments == null || this.response.comments.isEmpty()) ? View.VISIBLE : View.GONE);
        // Sending and typing are enabled only once the list is in place.
        this.fragment.sendButton.setEnabled(true);
        this.fragment.newCommentInput.setEnabled(true);
        this.fragment.loadingIndicator.setVisibility(View.GONE);
    }
}
