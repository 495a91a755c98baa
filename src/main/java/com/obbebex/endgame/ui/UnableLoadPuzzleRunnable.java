/*
 * Handles a puzzle that could not be loaded. It disables the board, shows one error dialog, and
 * reports the exception with debug info to Crashlytics.
 */
package com.obbebex.endgame.ui;

import com.crashlytics.android.Crashlytics;
import com.dorvolio.endgame.R;
import com.obbebex.endgame.ui.fragments.AlertDialogFragment;
import com.obbebex.endgame.utils.DebugHelper;

final class UnableLoadPuzzleRunnable implements Runnable {
    private final GameChessActivity activity;
    private final IllegalArgumentException exception;

    UnableLoadPuzzleRunnable(GameChessActivity activity, IllegalArgumentException exception) {
        this.activity = activity;
        this.exception = exception;
    }

    @Override
    public void run() {
        // A dialog already found under the tag, or a set showedErrorDialog flag, skips everything,
        // including the crash report, so repeated failures show no second dialog.
        if (activity.getSupportFragmentManager().findFragmentByTag("unableLoadPuzzle") == null && !activity.showedErrorDialog) {
            activity.disableBoard(true);
            AlertDialogFragment.newInstanceFromResource(R.string.unable_load_puzzle).show(activity.getSupportFragmentManager(), "unableLoadPuzzle");

            // The debug string is set as a custom key before the exception is logged, so it goes
            // along with that report.
            Crashlytics.setString("TT-253", DebugHelper.getDebugInfo("TT-253"));

            Crashlytics.logException(exception);
        }
    }
}
