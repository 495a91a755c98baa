package com.obbebex.endgame.ads.purchase;

import b.a.a.a.am;
import b.a.a.a.ao;
import b.a.a.a.bw;
import b.a.a.a.k;

import com.dorvolio.endgame.EndGameApplication;
import com.dorvolio.endgame.ServiceUrlProvider;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The static billing objects are built once per process; each run then attaches the current
 * manager's activity.
 */
final class BillingSetupTask implements Runnable {
    final PurchaseManager manager;

    BillingSetupTask(PurchaseManager manager) {
        this.manager = manager;
    }

    @Override
    public final void run() {
        if(PurchaseManager.billingProcessor == null) {
            if(PurchaseManager.billingClient == null) {
                PurchaseManager.billingClient = new k(EndGameApplication.getAppContext(), new WelcomeMessageProvider());
            }

            k client = PurchaseManager.billingClient;
            bw products = new bw();
            String[] skus = new String[2];
            ServiceUrlProvider.getInstance();
            // These SKU strings must match the ids PurchaseListener compares against.
            skus[0] = "com.obbebex.endgame.remove_ad_and_enable_analysis";
            ServiceUrlProvider.getInstance();
            skus[1] = "com.obbebex.endgame.unlock_all_puzzles";
            List<String> skuList = Arrays.asList(skus);
            am.a(products.a.get("inapp"), "Products can't be changed");
            products.a.put("inapp", Collections.unmodifiableList(new ArrayList<>(skuList)));
            PurchaseManager.billingProcessor = new ao(null, client, products);
        }

        manager.billing = ao.a(manager.activity, PurchaseManager.billingProcessor);


        manager.billing.a(null);
        // Request code 51966 must match the one dispose() passes.
        manager.billing.a(51966, new LicenseResultCallback(manager, (byte)0), false);
        manager.inventory = manager.billing.c();
        manager.inventory.a(manager.purchaseListener);
    }
}
