/*
 * Click handler for one promotion choice that closes the dialog and reports a piece class to the
 * activity, picking the white or black class by the dialog's side flag.
 */
package com.obbebex.endgame.ui.fragments;

import android.view.View;

final class PromotionClickListener implements View.OnClickListener {
    final PromotionMoveDialogFragment dialog;
    final Class classForWhite;
    final Class classForBlack;

    PromotionClickListener(PromotionMoveDialogFragment dialog, Class classForWhite, Class classForBlack) {
        this.dialog = dialog;
        this.classForWhite = classForWhite;
        this.classForBlack = classForBlack;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
        ((PromotionCallback) dialog.getActivity()).onPromotionChosen(dialog.white ? classForWhite : classForBlack);
    }
}
