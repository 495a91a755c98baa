package com.obbebex.endgame.ads.purchase;

import b.a.a.a.af;
import b.a.a.a.ar;

final class RemoveAdsResponseCallback extends ar {
    final RemoveAdsClickListener clickListener;

    RemoveAdsResponseCallback(RemoveAdsClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Starts the purchase with the remove-ads product and its decoded payload.
     */
    @Override
    public final void a(af producer) {
        producer.a(this.clickListener.manager.removeAdsProduct, this.clickListener.manager.removeAdsPayload, this.clickListener.manager.billing.b());
    }
}
