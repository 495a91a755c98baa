/*
 * Handles the loaded in-app inventory for a PurchaseManager. When in-app products are supported,
 * it looks for a PURCHASED purchase for each listed SKU and stores the Sku on the manager. It then
 * writes the result to the preference flags that isRemoveAdsPurchased and isUnlockPuzzlesPurchased
 * read, hides or shows the matching button and broadcasts purchases_changed. When they are not
 * supported, it shows an explanatory dialog, and only when isFirstRun is set.
 */
package com.obbebex.endgame.ads.purchase;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.content.LocalBroadcastManager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import org.solovyev.android.checkout.Inventory;
import org.solovyev.android.checkout.ProductTypes;
import org.solovyev.android.checkout.Purchase;
import org.solovyev.android.checkout.Sku;

import com.dorvolio.endgame.EndGameApplication;
import com.dorvolio.endgame.R;
import com.dorvolio.endgame.ServiceUrlProvider;

import java.util.Iterator;
import java.util.List;

final class PurchaseListener implements Inventory.Listener {
    final PurchaseManager manager;

    PurchaseListener(PurchaseManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onLoaded(Inventory.Products inventory) {
        // Re-enables both buttons, which the click listeners disable before starting a purchase or
        // an inventory reload.
        if (manager.removeAdsButton != null) {
            manager.removeAdsButton.setEnabled(true);
        }

        if (manager.unlockPuzzlesButton != null) {
            manager.unlockPuzzlesButton.setEnabled(true);
        }

        Inventory.Product result = inventory.get(ProductTypes.IN_APP);
        if (result.supported) {
            List products = result.getSkus();
            Iterator pur = products.iterator();

            while (pur.hasNext()) {
                Sku product = (Sku) pur.next();
                Purchase.State expectedPurchaseState = Purchase.State.PURCHASED;
                String expectedSku = product.id;

                // Linear search: the loop ends with candidat set to the first purchase whose sku
                // equals this product id and whose state is PURCHASED, or null when none matches,
                // so a purchase of the same SKU in any other state counts as not owned.
                Iterator iterator = result.getPurchases().iterator();
                Purchase candidat;
                do {
                    if (iterator.hasNext()) {
                        candidat = (Purchase) iterator.next();
                    } else {
                        candidat = null;
                        break;
                    }
                } while (!(candidat.sku.equals(expectedSku) && candidat.state == expectedPurchaseState));

                Purchase purchase = candidat;
                SharedPreferences.Editor editor = PurchaseManager.getPreferences().edit();
                ServiceUrlProvider.getInstance();

                if(product.id.equals("com.obbebex.endgame.remove_ad_and_enable_analysis")) {
                    manager.removeAdsProduct = product;
                    if(purchase != null) {
                        // This key is the flag read by PurchaseManager.isRemoveAdsPurchased;
                        // writing false when no purchase matches also clears a previously stored
                        // true.
                        editor.putBoolean("was_last_figure_moved", true).apply();
                        manager.hideRemoveAdsButton();
                    } else {
                        editor.putBoolean("was_last_figure_moved", false).apply();
                        if(manager.removeAdsButton != null) {
                            manager.removeAdsButton.setVisibility(View.VISIBLE);
                        }
                    }
                }

                ServiceUrlProvider.getInstance();
                if(product.id.equals("com.obbebex.endgame.unlock_all_puzzles")) {
                    manager.unlockPuzzlesProduct = product;
                    if(purchase != null) {
                        // Same pattern for the puzzle unlock, stored under the key that
                        // isUnlockPuzzlesPurchased reads.
                        editor.putBoolean("was_first_figure_moved", true).apply();
                        manager.hideUnlockPuzzlesButton();
                    } else {
                        editor.putBoolean("was_first_figure_moved", false).apply();
                        if(manager.unlockPuzzlesButton != null) {
                            manager.unlockPuzzlesButton.setVisibility(View.VISIBLE);
                        }
                    }
                }

                // Sent once per SKU in the list, including SKUs that match neither product id.
                Intent changedIntent = new Intent("purchases_changed");
                LocalBroadcastManager.getInstance(EndGameApplication.getAppContext()).sendBroadcast(changedIntent);
            }
        } else if (manager.isFirstRun) {
            if (!manager.activity.isFinishing()) {
                TextView msg = new TextView(manager.activity);
                msg.setText(manager.activity.getString(R.string.billing_not_supported_message));
                msg.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18f);
                // Converts 5 dp to pixels, rounding to nearest; at density 2.0, 5 × 2.0 + 0.5 =
                // 10.5, which truncates to 10 px.
                int paddingPx = (int) (5.0f * manager.activity.getResources().getDisplayMetrics().density + 0.5F);
                msg.setPadding(paddingPx, paddingPx, paddingPx, paddingPx);
                msg.setGravity(Gravity.CENTER_HORIZONTAL);

                final AlertDialog.Builder builder = new AlertDialog.Builder(manager.activity);
                builder.setView(msg)
                        .setNegativeButton(R.string.close,
                                new CancelClickListener(manager))
                        .setTitle(manager.activity.getString(R.string.app_name));
                // Kept on the manager so that dispose can dismiss it.
                manager.dialog = builder.create();
                manager.dialog.show();
            }
        }
    }
}
