/*
 * A runnable that starts the activity's indicator animation when run, with no state checks.
 */
package com.obbebex.endgame.ui;

final class StartClockRunnable implements Runnable {

    private final BaseChessActivity activity;

    StartClockRunnable(BaseChessActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.indicatorAnimation.start();
    }
}
