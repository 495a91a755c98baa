/*
 * Stand-in for the Android Checkout billing library (org.solovyev.android.checkout), which needs the
 * Play Store billing service. It answers unpaid: the inventory holds no purchase and a purchase flow
 * ends without one. Only a test's own call (Billing.addPurchaseForTests) may add a purchase.
 */
package org.solovyev.android.checkout;

import android.app.Activity;

public class Checkout {

	public interface Listener {
		void onReady(BillingRequests requests);
	}

	public abstract static class ListenerAdapter implements Listener {
		@Override
		public void onReady(BillingRequests requests) {
		}
	}

	final Billing billing;
	final Products products;
	private boolean started;

	Checkout(Billing billing, Products products) {
		this.billing = billing;
		this.products = products;
	}

	public static Checkout forApplication(Billing billing, Products products) {
		return new Checkout(billing, products);
	}

	public static ActivityCheckout forActivity(Activity activity, Checkout application) {
		return new ActivityCheckout(activity, application.billing, application.products);
	}

	public void start() {
		started = true;
	}

	public void stop() {
		started = false;
	}

	/**
	 * A listener given before start() is dropped and never called, whereas the library keeps it
	 * and calls it once billing is ready.
	 */
	public void whenReady(Listener listener) {
		if (started) {
			listener.onReady(new BillingRequests());
		}
	}

	public Inventory loadInventory() {
		return new Inventory(products).load();
	}
}
