/*
 * A runnable that marks analysis as no longer running and refreshes the analyze control and
 * play/pause buttons. It does nothing if analysis has stopped.
 */
package com.obbebex.endgame.ui;

public final class DisableBoardRunnable implements Runnable {
    private final BaseChessActivity activity;

    public DisableBoardRunnable(BaseChessActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // If analysis was stopped, the flag and controls are left as they are.
        if (!activity.analysisStopped) {
            activity.analysisRunning = false;
            activity.updateAnalyzeControl();
            activity.updatePlayPauseButtons();
        }
    }
}
