package com.obbebex.endgame.ui.fragments;

import android.content.DialogInterface;

/**
 * Cancel handler for the input dialog. It tries the same receivers, in the same order, as the
 * confirm handler.
 */
final class InputCancelListener implements DialogInterface.OnClickListener {
    final InputDialogFragment dialog;

    InputCancelListener(InputDialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        // Each receiver is called only if it implements InputCallback. Otherwise the dialog just
        // closes.
        if (dialog.getTargetFragment() != null && (dialog.getTargetFragment() instanceof InputCallback)) {
            InputCallback callback = (InputCallback) dialog.getTargetFragment();
            int requestCode = dialog.getTargetRequestCode();
            String inputText = dialog.inputText;
            callback.onCancelled();
        } else if (dialog.requestCode > 0 && (dialog.host instanceof InputCallback)) {
            InputCallback callback = (InputCallback) dialog.host;
            int requestCode = dialog.requestCode;
            String inputText = dialog.inputText;
            callback.onCancelled();
        }
        dialog.dismiss();
    }
}
