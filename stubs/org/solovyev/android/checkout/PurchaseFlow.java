/*
 * Stand-in for the Android Checkout billing library (org.solovyev.android.checkout), which needs the
 * Play Store billing service. It answers unpaid: the inventory holds no purchase and a purchase flow
 * ends without one. Only a test's own call (Billing.addPurchaseForTests) may add a purchase.
 */
package org.solovyev.android.checkout;

/** The purchase flow of one request code; with no store it ends at once without a purchase. */
public final class PurchaseFlow {

	/** The store's answer when the user leaves the purchase screen without buying. */
	static final int USER_CANCELED = 1;

	final int requestCode;
	final RequestListener<Purchase> listener;

	PurchaseFlow(int requestCode, RequestListener<Purchase> listener) {
		this.requestCode = requestCode;
		this.listener = listener;
	}

	void cancel() {
		listener.onError(USER_CANCELED, new Exception("No store here: the purchase was not made"));
	}
}
