/*
 * A runnable that shows a title in the activity's analyzed-moves view and passes a list to the
 * board as move hints. It does nothing if analysis has stopped.
 */
package com.obbebex.endgame.ui;

import java.util.ArrayList;

final class ChessTitleUpdater implements Runnable {

    private final BaseChessActivity activity;
    private final String title;
    private final ArrayList list;

    ChessTitleUpdater(BaseChessActivity activity, String title, ArrayList list) {
        this.activity = activity;
        this.title = title;
        this.list = list;
    }

    @Override
    public void run() {
        // The flag is read when the runnable runs, not when it is built, so an update queued
        // before analysis stopped is dropped.
        if (!activity.analysisStopped) {
            activity.analyzedMovesView.setText(title);
            activity.boardController.board.setMoveHints(list);
        }
    }
}
