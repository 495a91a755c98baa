/*
 * A runnable that reports the puzzle as failed to the activity, passing true and null.
 */
package com.obbebex.endgame.ui;

final class ReloadGameRunnable implements Runnable {

    private final GameChessActivity activity;

    ReloadGameRunnable(GameChessActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.onPuzzleFailed(true, null);
    }
}
