/*
 * A runnable that calls advanceMove only if the activity is still auto-playing when it runs.
 */
package com.obbebex.endgame.ui;

final class PendingActionRunnable implements Runnable {

    private final BaseChessActivity activity;

    PendingActionRunnable(BaseChessActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.autoPlaying) {
            activity.advanceMove();
        }
    }
}
