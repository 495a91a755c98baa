/*
 * A dialog button listener that runs its action if one was given, then dismisses the dialog in
 * either case.
 */
package com.obbebex.endgame.ui;

import android.content.DialogInterface;

final class OptionalClickListener implements android.content.DialogInterface.OnClickListener {
    private final BaseChessActivity activity;
    private final Runnable action;

    OptionalClickListener(BaseChessActivity activity, Runnable action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (action != null) {
            action.run();
        }
        dialog.dismiss();
    }
}
