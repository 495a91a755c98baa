package com.obbebex.endgame.ads.purchase;

import b.a.a.a.af;
import b.a.a.a.ar;

final class LicenseRequestWriter extends ar {

    final UnlockPuzzlesClickListener owner;

    LicenseRequestWriter(UnlockPuzzlesClickListener owner) {
        this.owner = owner;
    }

    @Override
    public final void a(af binder) {
        PurchaseManager manager = owner.manager;
        String sku = manager.unlockPuzzlesProduct;
        String developerPayload = manager.unlockPuzzlesPayload;
        binder.a(sku, developerPayload, manager.billing.b());
    }
}
