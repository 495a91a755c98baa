package com.obbebex.endgame.ui.utils;

import android.view.View;

/**
 * Forwards a click only while the dialog is showing and a listener is set. The value -2 equals
 * DialogInterface.BUTTON_NEGATIVE.
 */
final class NegativeClickListener implements View.OnClickListener {

    // FIELDS

    final PositiveNegativeDialog dialog;

    // CONSTRUCTOR

    NegativeClickListener(PositiveNegativeDialog dialog) {
        this.dialog = dialog;
    }

    // METHODS

    // * onClick(View) -------------------------------------------------------------------------

    @Override
    public final void onClick(View v) {
        if (dialog.showing && dialog.negativeListener != null) {
            // -2 means negative click
            dialog.negativeListener.onClick(dialog, -2);
        }
    }
}
