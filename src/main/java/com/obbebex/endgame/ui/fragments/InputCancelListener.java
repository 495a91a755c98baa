/*
 * Cancel-button handler that tells the input dialog's listener, if there is one, and then
 * dismisses the dialog.
 */
package com.obbebex.endgame.ui.fragments;

import android.content.DialogInterface;

final class InputCancelListener implements DialogInterface.OnClickListener {
    final InputDialogFragment dialog;

    InputCancelListener(InputDialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        // A target fragment that implements the callback wins; the host is tried only when the
        // request code is positive, and the dialog closes even if neither one is told.
        if (dialog.getTargetFragment() != null && (dialog.getTargetFragment() instanceof InputCallback)) {
            ((InputCallback) dialog.getTargetFragment()).onCancelled();
        } else if (dialog.requestCode > 0 && (dialog.host instanceof InputCallback)) {
            ((InputCallback) dialog.host).onCancelled();
        }
        dialog.dismiss();
    }
}
