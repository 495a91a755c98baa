package com.obbebex.endgame.ads.purchase;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import b.a.a.a.ao;
import b.a.a.a.bk;
import b.a.a.a.bl;
import b.a.a.a.ca;
import b.a.a.a.cp;
import b.a.a.a.k;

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

    private boolean billingSupported = true;
    AlertDialog dialog;


    boolean isFirstRun;
    Activity activity;
    View removeAdsButton;
    View unlockPuzzlesButton;
    b.a.a.a.a_2 billing;

    static k billingClient;
    static ao billingProcessor;
    /**
     * Posted from the constructor; until it has run, billing and inventory are null.
     */
    private Runnable setupTask = new BillingSetupTask(this);

    cp removeAdsProduct;
    cp unlockPuzzlesProduct;
    bk inventory;
    bl purchaseListener = new PurchaseListener(this);

    /**
     * Both are stored encoded. The constructor replaces them with their decoded form, or keeps the
     * encoded text when decoding throws.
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
        // The flag is read and then cleared at once, so only the first instance after install sees
        // true.
        isFirstRun = preferences.getBoolean("is_first_run", true);
        preferences.edit().putBoolean("is_first_run", false).apply();

        try {
            removeAdsPayload = SystemUtils.xorCrypt(new String(Base64.decode(removeAdsPayload)), "Message");
            unlockPuzzlesPayload = SystemUtils.xorCrypt(new String(Base64.decode(unlockPuzzlesPayload)), "Message");

        } catch (DecryptionException e) {
            e.printStackTrace();
        }

        // Runs at once when already on the UI thread, otherwise later.
        activity.runOnUiThread(setupTask);
    }

    @Override
    public final void bindRemoveAdsButton(View button) {
        removeAdsButton = button;
        // An already purchased item hides its button and gets no click listener.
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
        // Returning false lets the caller handle results that belong to no billing flow.
        ca flow = billing.a.get(requestCode);
        if (flow != null) {
            flow.a(requestCode, resultCode, imageData);
            return true;
        } else {
            k.c("Purchase flow doesn't exist for requestCode=" + requestCode + ". Have you forgotten to create it?");
            return false;
        }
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

    @Override
    public final void dispose() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        // 51966 is the same request code BillingSetupTask used to create the flow.
        billing.a(51966);
        billing.a();
    }


    @Override
    public final boolean isRemoveAdsPurchased() {
        // Purchase flags are cached in the "status" preferences by PurchaseListener; both read
        // false until an inventory load writes them.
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
