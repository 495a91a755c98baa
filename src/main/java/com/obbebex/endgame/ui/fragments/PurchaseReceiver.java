/*
 * Listens for purchase broadcasts and closes the purchases dialog once billing reports that
 * everything is bought; partial purchases leave it open.
 */
package com.obbebex.endgame.ui.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class PurchaseReceiver extends BroadcastReceiver {
    final PurchasesDialogFragment dialog;

    PurchaseReceiver(PurchasesDialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (dialog.activity.getBilling().isAllPurchased()) {
            dialog.dismiss();
        }
    }
}
