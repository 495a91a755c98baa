package com.obbebex.endgame.ui.utils;

import android.content.DialogInterface;
import android.view.View;

/**
 * Forwards a click only while the dialog is showing and a listener is set.
 */
final class PositiveClickListener implements View.OnClickListener {

    // FIELDS

    final PositiveNegativeDialog dialog;

    // CONSTRUCTOR

    PositiveClickListener(PositiveNegativeDialog dialog) {
        this.dialog = dialog;
    }

    // METHODS

    // * onClick(View) -------------------------------------------------------------------------

    @Override
    public final void onClick(View v) {
        if (dialog.showing && dialog.positiveListener != null) {
            dialog.positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
        }
    }
}
