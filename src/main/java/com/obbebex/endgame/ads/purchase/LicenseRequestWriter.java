/*
 * Checkout listener that starts the unlock-puzzles purchase once the billing service is ready,
 * using the SKU, developer payload and purchase flow held by the owner's PurchaseManager.
 */
package com.obbebex.endgame.ads.purchase;

import org.solovyev.android.checkout.BillingRequests;
import org.solovyev.android.checkout.Checkout;
import org.solovyev.android.checkout.Sku;

final class LicenseRequestWriter extends Checkout.ListenerAdapter {

    final UnlockPuzzlesClickListener owner;

    LicenseRequestWriter(UnlockPuzzlesClickListener owner) {
        this.owner = owner;
    }

    @Override
    public final void onReady(BillingRequests binder) {
        PurchaseManager manager = owner.manager;
        Sku sku = manager.unlockPuzzlesProduct;
        String developerPayload = manager.unlockPuzzlesPayload;
        // The SKU and payload are read when the service reports ready, not when this listener is
        // built, so they reflect the manager's state at that moment.
        binder.purchase(sku, developerPayload, manager.billing.getPurchaseFlow());
    }
}
