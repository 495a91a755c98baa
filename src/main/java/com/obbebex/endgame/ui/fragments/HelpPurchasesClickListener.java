/*
 * Click handler for the purchases dialog that opens the screen explaining purchased features,
 * using the dialog's activity to launch it.
 */
package com.obbebex.endgame.ui.fragments;

import android.view.View;

import com.obbebex.endgame.ui.HelpPurchasedFeaturesActivity;

final class HelpPurchasesClickListener implements View.OnClickListener {
    final PurchasesDialogFragment dialog;

    HelpPurchasesClickListener(PurchasesDialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        HelpPurchasedFeaturesActivity.open(dialog.activity);
    }
}
