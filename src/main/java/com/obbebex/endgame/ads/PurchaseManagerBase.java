/*
 * Abstract contract for purchase handling. Subclasses report billing support and the purchase
 * state of each product, bind the two purchase buttons and pass on activity results.
 * isAnalysisUnlocked combines those answers with restrictedMode, which is set once in the
 * constructor.
 */
package com.obbebex.endgame.ads;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.obbebex.endgame.utils.SystemUtils;

public abstract class PurchaseManagerBase {
    protected boolean restrictedMode;

    public PurchaseManagerBase(Context context) {
        Context applicationContext = context.getApplicationContext();

        this.restrictedMode = SystemUtils.isNativeCompatible();
    }

    public final boolean isAnalysisUnlocked() {
        // Needs billing support and the remove-ads purchase; the puzzle unlock is required as well
        // only when restrictedMode is true.
        return isBillingSupported() && isRemoveAdsPurchased() && (isUnlockPuzzlesPurchased() || !restrictedMode);
    }

    /**
     * Dismisses the open dialog and releases billing resources.
     */
    public abstract void dispose();

    public abstract void bindRemoveAdsButton(View button);

    /**
     * Process purchase results.
     */
    public abstract boolean onActivityResult(int requestCode, int resultCode, Intent imageData);

    public abstract void bindUnlockPuzzlesButton(View button);

    public abstract boolean isBillingSupported();

    public abstract boolean isRemoveAdsPurchased();

    public abstract boolean isUnlockPuzzlesPurchased();

    public abstract boolean isAllPurchased();
}
