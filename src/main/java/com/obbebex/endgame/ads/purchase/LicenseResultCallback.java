package com.obbebex.endgame.ads.purchase;

import b.a.a.a.ci;

final class LicenseResultCallback implements ci {

    final PurchaseManager owner;

    private LicenseResultCallback(PurchaseManager owner) {
        this.owner = owner;
    }

    LicenseResultCallback(PurchaseManager owner, byte marker) {
        this(owner);
    }

    @Override
    public final void a(Object o) {
        PurchaseManager.access$1900(this.owner, true);
        notifyLicenseChecked();
    }

    private void notifyLicenseChecked() {
        owner.inventory.b().a(owner.purchaseListener);
    }

    @Override
    public final void a(int i, Exception e) {
        PurchaseManager.access$1900(this.owner, true);
        // response code 7 is handled like a success
        if (i == 7) {
            notifyLicenseChecked();
        }
    }
}
