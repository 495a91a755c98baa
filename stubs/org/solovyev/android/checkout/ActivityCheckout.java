/*
 * Stand-in for the Android Checkout billing library (org.solovyev.android.checkout), which needs the
 * Play Store billing service. It answers unpaid: the inventory holds no purchase and a purchase flow
 * ends without one. Only a test's own call (Billing.addPurchaseForTests) may add a purchase.
 */
package org.solovyev.android.checkout;

import android.app.Activity;
import android.content.Intent;
import android.util.SparseArray;

public final class ActivityCheckout extends Checkout {

	private final SparseArray<PurchaseFlow> flows = new SparseArray<PurchaseFlow>();
	private PurchaseFlow lastFlow;

	ActivityCheckout(Activity activity, Billing billing, Products products) {
		super(billing, products);
	}

	public PurchaseFlow createPurchaseFlow(int requestCode, RequestListener<Purchase> listener) {
		if (flows.get(requestCode) != null) {
			throw new IllegalArgumentException("Purchase flow associated with requestCode=" + requestCode + " already exists");
		}
		lastFlow = new PurchaseFlow(requestCode, listener);
		flows.put(requestCode, lastFlow);
		return lastFlow;
	}

	public PurchaseFlow getPurchaseFlow() {
		return lastFlow;
	}

	public void destroyPurchaseFlow(int requestCode) {
		flows.remove(requestCode);
	}

	/**
	 * Ignores resultCode and data and always reports the flow as canceled, where the library reads
	 * the purchase from the returned intent.
	 */
	public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		PurchaseFlow flow = flows.get(requestCode);
		if (flow == null) {
			return false;
		}
		flow.cancel();
		return true;
	}
}
