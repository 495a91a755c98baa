/*
 * Stand-in for the Android Checkout billing library (org.solovyev.android.checkout), which needs the
 * Play Store billing service. It answers unpaid: the inventory holds no purchase and a purchase flow
 * ends without one. Only a test's own call (Billing.addPurchaseForTests) may add a purchase.
 */
package org.solovyev.android.checkout;

/**
 * Holds only the ids; the library's Sku also carries price, title and description.
 */
public final class Sku {

	public final String product;
	public final String id;

	Sku(String product, String id) {
		this.product = product;
		this.id = id;
	}
}
