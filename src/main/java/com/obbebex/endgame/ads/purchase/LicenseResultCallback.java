/*
 * Handles the result of a purchase request. Either outcome marks billing as supported. On success,
 * or on error code 7, the inventory is reloaded and the loaded state goes to the manager's
 * purchase listener.
 */
package com.obbebex.endgame.ads.purchase;

import org.solovyev.android.checkout.Purchase;
import org.solovyev.android.checkout.RequestListener;

final class LicenseResultCallback implements RequestListener<Purchase> {

    final PurchaseManager owner;

    private LicenseResultCallback(PurchaseManager owner) {
        this.owner = owner;
    }

    /**
     * The byte marker is ignored; it only gives this constructor a signature distinct from the
     * private one.
     */
    LicenseResultCallback(PurchaseManager owner, byte marker) {
        this(owner);
    }

    @Override
    public final void onSuccess(Purchase o) {
        this.owner.setBillingSupported(true);
        notifyLicenseChecked();
    }

    private void notifyLicenseChecked() {
        owner.inventory.load().whenLoaded(owner.purchaseListener);
    }

    @Override
    public final void onError(int i, Exception e) {
        this.owner.setBillingSupported(true);
        // response code 7 is handled like a success
        if (i == 7) {
            notifyLicenseChecked();
        }
    }
}
