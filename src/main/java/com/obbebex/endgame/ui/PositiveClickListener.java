/*
 * A dialog button listener that runs its action and then dismisses the dialog. The action must be
 * non-null, because it is run without a check.
 */
package com.obbebex.endgame.ui;

import android.content.DialogInterface;

final class PositiveClickListener implements android.content.DialogInterface.OnClickListener {
    private final BaseChessActivity activity;
    private final Runnable action;

    PositiveClickListener(BaseChessActivity activity, Runnable action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        action.run();
        dialog.dismiss();
    }
}
