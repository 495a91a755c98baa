/*
 * Checkout-backed PurchaseManagerBase. The constructor records first-run state, decodes the two
 * payloads and hands BillingSetupTask to the UI thread. That task and PurchaseListener then fill
 * in billing, inventory and the Sku fields, which the click listeners use to start purchases.
 * Purchase state lives in the "status" shared preferences that PurchaseListener writes, so the
 * is...Purchased methods report the last stored inventory result.
 */
package com.obbebex.endgame.ads.purchase;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import org.solovyev.android.checkout.ActivityCheckout;
import org.solovyev.android.checkout.Billing;
import org.solovyev.android.checkout.Checkout;
import org.solovyev.android.checkout.Inventory;
import org.solovyev.android.checkout.Sku;

import com.dorvolio.endgame.EndGameApplication;
import com.obbebex.endgame.ads.PurchaseManagerBase;
import com.obbebex.endgame.exception.DecryptionException;
import com.obbebex.endgame.utils.Base64;
import com.obbebex.endgame.utils.SystemUtils;

/**
 * Provides set of methods for working with In-App billing.
 */
public class PurchaseManager extends PurchaseManagerBase {
    private static final String TAG = PurchaseManager.class.getName();

    /**
     * Starts true and changes only through setBillingSupported.
     */
    private boolean billingSupported = true;
    AlertDialog dialog;


    boolean isFirstRun;
    Activity activity;
    View removeAdsButton;
    View unlockPuzzlesButton;
    ActivityCheckout billing;

    /**
     * Static, so a single Billing and Checkout pair is shared by all instances; BillingSetupTask
     * creates them on first use.
     */
    static Billing billingClient;
    static Checkout billingProcessor;
    private Runnable setupTask = new BillingSetupTask(this);

    Sku removeAdsProduct;
    Sku unlockPuzzlesProduct;
    Inventory inventory;
    Inventory.Listener purchaseListener = new PurchaseListener(this);

    /**
     * Base64 text until the constructor replaces it with the decoded form, which
     * RemoveAdsResponseCallback sends with the purchase request; if decoding throws, the encoded
     * text stays.
     */
    String removeAdsPayload = "M2EwNzBmMzYtYmFlZS00MDlmLWE2NjYtY2IzZmZkNTgwNjYz";
    String unlockPuzzlesPayload = "NDk5ZDhiMzEtNjM0OS00MTc2LWFjZmItMTE1YmYxZDdiMWJk";

    static SharedPreferences getPreferences() {
        return EndGameApplication.getAppContext().getSharedPreferences("status", Context.MODE_PRIVATE);
    }

    public PurchaseManager(Activity activity) {
        super(activity);

        this.activity = activity;

        SharedPreferences preferences = getPreferences();
        // Reads the flag and then clears it, so only the first construction after install sees
        // true; PurchaseListener uses it to decide whether to show the billing-not-supported
        // dialog.
        isFirstRun = preferences.getBoolean("is_first_run", true);
        preferences.edit().putBoolean("is_first_run", false).apply();

        try {
            removeAdsPayload = SystemUtils.xorCrypt(new String(Base64.decode(removeAdsPayload)), "Message");
            unlockPuzzlesPayload = SystemUtils.xorCrypt(new String(Base64.decode(unlockPuzzlesPayload)), "Message");

        } catch (DecryptionException e) {
            e.printStackTrace();
        }

        // runOnUiThread runs the task at once when already on the UI thread and otherwise posts
        // it; billing and inventory stay null until it has run, and onActivityResult, dispose and
        // the click listeners depend on them.
        activity.runOnUiThread(setupTask);
    }

    @Override
    public final void bindRemoveAdsButton(View button) {
        removeAdsButton = button;
        // A stored purchase hides the button instead of attaching a listener; the flag comes from
        // preferences, so it reflects the last inventory load.
        if (!isRemoveAdsPurchased()) {
            button.setOnClickListener(new RemoveAdsClickListener(this));
        } else {
            hideRemoveAdsButton();
        }
    }

    @Override
    public final void bindUnlockPuzzlesButton(View button) {
        unlockPuzzlesButton = button;
        if (!isUnlockPuzzlesPurchased()) {
            button.setOnClickListener(new UnlockPuzzlesClickListener(this));
        } else {
            hideUnlockPuzzlesButton();
        }
    }

    @Override
    public final boolean onActivityResult(int requestCode, int resultCode, Intent imageData) {
        return billing.onActivityResult(requestCode, resultCode, imageData);
    }

    final void hideRemoveAdsButton() {
        if (removeAdsButton != null) {
            removeAdsButton.setVisibility(View.GONE);
        }
    }

    final void hideUnlockPuzzlesButton() {
        if (unlockPuzzlesButton != null) {
            unlockPuzzlesButton.setVisibility(View.GONE);
        }
    }


    @Override
    public final boolean isBillingSupported() {
        return billingSupported;
    }

    final void setBillingSupported(boolean billingSupported) {
        this.billingSupported = billingSupported;
    }

    @Override
    public final void dispose() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        // Uses the same request code as createPurchaseFlow in BillingSetupTask.
        billing.destroyPurchaseFlow(51966);
        billing.stop();
    }


    @Override
    public final boolean isRemoveAdsPurchased() {
        return getPreferences().getBoolean("was_last_figure_moved", false);
    }

    @Override
    public final boolean isUnlockPuzzlesPurchased() {
        return getPreferences().getBoolean("was_first_figure_moved", false);
    }

    @Override
    public final boolean isAllPurchased() {
        return isRemoveAdsPurchased() && isUnlockPuzzlesPurchased();
    }
}
