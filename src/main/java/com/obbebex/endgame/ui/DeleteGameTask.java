/*
 * Removes the activity's current puzzle from the database favorites by id in the background.
 * Unless the task was cancelled, it then reloads the puzzle info and calls onFavoriteAdded.
 */
package com.obbebex.endgame.ui;

import com.dorvolio.endgame.BaseAsyncTask;
import com.dorvolio.endgame.EndGameApplication;

final class DeleteGameTask extends BaseAsyncTask {

    private final BaseChessActivity activity;

    DeleteGameTask(BaseChessActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        // Removes the current puzzle from the favorites: its row is deleted.
        EndGameApplication.getDatabase().removeFavorite(activity.puzzle.id.intValue());
        // No result is returned because onPostExecute does not use one.
        return null;
    }

    @Override
    protected void onPostExecute(Object result) {
        // If the task was cancelled, the activity is left untouched and its puzzle info is not
        // reloaded.
        if (!cancelled) {
            activity.loadPuzzleInfo();
            activity.onFavoriteAdded();
        }
    }
}
