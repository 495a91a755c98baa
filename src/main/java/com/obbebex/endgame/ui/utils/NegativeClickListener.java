package com.obbebex.endgame.ui.utils;

import android.content.DialogInterface;
import android.view.View;

/**
 * Forwards a click only while the dialog is showing and a listener is set.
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
            dialog.negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
        }
    }
}
