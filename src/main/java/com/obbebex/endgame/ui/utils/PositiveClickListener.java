package com.obbebex.endgame.ui.utils;

import android.view.View;

/**
 * Forwards a click only while the dialog is showing and a listener is set. The value -1 equals
 * DialogInterface.BUTTON_POSITIVE.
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
            // -1 means positive click
            dialog.positiveListener.onClick(dialog, -1);
        }
    }
}
