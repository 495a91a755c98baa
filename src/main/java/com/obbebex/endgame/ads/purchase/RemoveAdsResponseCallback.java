/*
 * Checkout callback that, once billing requests are available, starts a purchase of the remove-ads
 * Sku with the decoded payload on the purchase flow opened in BillingSetupTask.
 */
package com.obbebex.endgame.ads.purchase;

import org.solovyev.android.checkout.BillingRequests;
import org.solovyev.android.checkout.Checkout;

final class RemoveAdsResponseCallback extends Checkout.ListenerAdapter {
    final RemoveAdsClickListener clickListener;

    RemoveAdsResponseCallback(RemoveAdsClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public final void onReady(BillingRequests producer) {
        producer.purchase(this.clickListener.manager.removeAdsProduct, this.clickListener.manager.removeAdsPayload, this.clickListener.manager.billing.getPurchaseFlow());
    }
}
