/*
 * Dialog button handler that cancels the dialog whose button was pressed, which dismisses it and
 * fires any cancel listener set on it.
 */
package com.obbebex.endgame.ads.purchase;

import android.content.DialogInterface;

final class CancelClickListener implements android.content.DialogInterface.OnClickListener {

    final PurchaseManager owner;

    CancelClickListener(PurchaseManager owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
