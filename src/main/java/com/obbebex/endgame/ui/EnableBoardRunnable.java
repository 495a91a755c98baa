/*
 * A runnable that marks analysis as running, disables navigation, and refreshes the analyze
 * control and play/pause buttons. It does nothing if analysis has stopped.
 */
package com.obbebex.endgame.ui;

public final class EnableBoardRunnable implements Runnable {

    private final BaseChessActivity activity;

    public EnableBoardRunnable(BaseChessActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!activity.analysisStopped) {
            activity.analysisRunning = true;
            // This runnable only turns navigation off; nothing here turns it back on.
            activity.setNavigationEnabled(false);
            activity.updateAnalyzeControl();
            activity.updatePlayPauseButtons();
        }
    }
}
