/*
 * Runnable that connects a PurchaseManager to the Checkout billing library. On first use it builds
 * the Billing and Checkout objects held in PurchaseManager's static fields. On every run it
 * creates an activity-bound checkout, starts it, opens purchase flow 51966 and loads the
 * inventory, whose result goes to the manager's purchaseListener.
 */
package com.obbebex.endgame.ads.purchase;

import org.solovyev.android.checkout.Billing;
import org.solovyev.android.checkout.Checkout;
import org.solovyev.android.checkout.ProductTypes;
import org.solovyev.android.checkout.Products;

import com.dorvolio.endgame.EndGameApplication;
import com.dorvolio.endgame.ServiceUrlProvider;

import java.util.Arrays;
import java.util.List;

final class BillingSetupTask implements Runnable {
    final PurchaseManager manager;

    BillingSetupTask(PurchaseManager manager) {
        this.manager = manager;
    }

    @Override
    public final void run() {
        // The static objects are shared by every PurchaseManager, so later runs skip this block
        // and reuse them.
        if(PurchaseManager.billingProcessor == null) {
            if(PurchaseManager.billingClient == null) {
                PurchaseManager.billingClient = new Billing(EndGameApplication.getAppContext(), new WelcomeMessageProvider());
            }

            Billing client = PurchaseManager.billingClient;
            Products products = Products.create();
            String[] skus = new String[2];
            ServiceUrlProvider.getInstance();
            skus[0] = "com.obbebex.endgame.remove_ad_and_enable_analysis";
            ServiceUrlProvider.getInstance();
            skus[1] = "com.obbebex.endgame.unlock_all_puzzles";
            List<String> skuList = Arrays.asList(skus);
            products.add(ProductTypes.IN_APP, skuList);
            PurchaseManager.billingProcessor = Checkout.forApplication(client, products);
        }

        // These per-activity steps run each time; start comes before createPurchaseFlow and
        // loadInventory, and 51966 matches the id that dispose passes to destroyPurchaseFlow.
        manager.billing = Checkout.forActivity(manager.activity, PurchaseManager.billingProcessor);


        manager.billing.start();
        manager.billing.createPurchaseFlow(51966, new LicenseResultCallback(manager, (byte)0));
        manager.inventory = manager.billing.loadInventory();
        manager.inventory.whenLoaded(manager.purchaseListener);
    }
}
