/*
 * Confirm-button handler that passes the favorite-puzzle name typed into the input dialog to its
 * listener, then dismisses the dialog.
 */
package com.obbebex.endgame.ui.fragments;

import android.content.DialogInterface;

import com.obbebex.endgame.ui.utils.FavoritePuzzleNameDialog;

final class InputConfirmListener implements DialogInterface.OnClickListener {
    final InputDialogFragment dialog;

    InputConfirmListener(InputDialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        // A target fragment gets the target request code; otherwise the host is called only when
        // the dialog's own request code is positive, so zero or a negative code means no one
        // receives the name.
        if (dialog.getTargetFragment() != null) {
            ((InputCallback) dialog.getTargetFragment()).onInputConfirmed(dialog.getTargetRequestCode(), ((FavoritePuzzleNameDialog) dialog.dialogView).getFavoritePuzzleName());
        } else if (dialog.requestCode > 0) {
            ((InputCallback) dialog.host).onInputConfirmed(dialog.requestCode, ((FavoritePuzzleNameDialog) dialog.dialogView).getFavoritePuzzleName());
        }
        dialog.dismiss();
    }
}
