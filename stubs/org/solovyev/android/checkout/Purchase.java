/*
 * Stand-in for the Android Checkout billing library (org.solovyev.android.checkout), which needs the
 * Play Store billing service. It answers unpaid: the inventory holds no purchase and a purchase flow
 * ends without one. Only a test's own call (Billing.addPurchaseForTests) may add a purchase.
 */
package org.solovyev.android.checkout;

public final class Purchase {

	public enum State {
		PURCHASED, CANCELLED, REFUNDED
	}

	public final String sku;
	public final State state;
	/** The purchase as the store signed it, and the signature; a test's purchase has neither. */
	public final String data;
	public final String signature;

	Purchase(String sku, State state) {
		this.sku = sku;
		this.state = state;
		this.data = "";
		this.signature = "";
	}
}
