/*
 * Click handler for the remove-ads button. With a network, it disables both purchase buttons, then
 * either starts the purchase once the checkout is ready or, if no Sku is known yet, reloads the
 * inventory through purchaseListener. Without a network it shows a toast. The analytics event is
 * sent on every click.
 */
package com.obbebex.endgame.ads.purchase;

import android.view.View;
import android.widget.Toast;

import com.dorvolio.endgame.R;
import com.obbebex.endgame.utils.AnalyticsTracker;
import com.obbebex.endgame.utils.EventBuilder;
import com.obbebex.endgame.utils.SystemUtils;

final class RemoveAdsClickListener implements View.OnClickListener {
    final PurchaseManager manager;

    RemoveAdsClickListener(PurchaseManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onClick(View unused) {
        if (SystemUtils.isNetworkAvailable(manager.activity)) {
            if (manager.removeAdsButton != null) {
                manager.removeAdsButton.setEnabled(false);
            }
            if (manager.unlockPuzzlesButton != null) {
                manager.unlockPuzzlesButton.setEnabled(false);
            }
            // removeAdsProduct stays null until PurchaseListener has seen this SKU; the reload
            // path re-enables the buttons when it finishes.
            if (manager.removeAdsProduct != null) {
                manager.billing.whenReady(new RemoveAdsResponseCallback(this));
            } else {
                manager.inventory.load().whenLoaded(manager.purchaseListener);
            }
        } else {
            Toast.makeText(manager.activity, R.string.cant_purchase_please_check_, Toast.LENGTH_LONG).show();
        }

        AnalyticsTracker.getInstance().sendParams(EventBuilder.createEvent("Features Dialog", "Remove Adds and Enable Analysis Pressed", null, 1L).build());

    }
}
