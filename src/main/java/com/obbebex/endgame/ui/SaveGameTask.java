/*
 * Saves the game history item passed to execute into the database in the background, returning no
 * result and doing no follow-up work.
 */
package com.obbebex.endgame.ui;

import com.dorvolio.endgame.BaseAsyncTask;
import com.dorvolio.endgame.EndGameApplication;
import com.obbebex.endgame.model.HistoryItem;

final class SaveGameTask extends BaseAsyncTask {

    private final GameChessActivity activity;

    SaveGameTask(GameChessActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        // The first execute argument must be a HistoryItem; any other type fails the cast, and no
        // arguments fails the index.
        HistoryItem item = (HistoryItem) params[0];
        EndGameApplication.getDatabase().saveGame(item);
        return null;
    }

}
