package com.obbebex.endgame.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class ReconnectReceiver extends BroadcastReceiver {

    private final BaseChessActivity activity;

    ReconnectReceiver(BaseChessActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Purchases are applied only when billing exists and ads are removed; otherwise
        // the broadcast is ignored.
        if (activity.billing != null && activity.billing.isRemoveAdsPurchased()) {
            activity.applyPurchases();
        }
    }
}
