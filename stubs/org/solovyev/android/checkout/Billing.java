/*
 * Stand-in for the Android Checkout billing library (org.solovyev.android.checkout), which needs the
 * Play Store billing service. It answers unpaid: the inventory holds no purchase and a purchase flow
 * ends without one. Only a test's own call (Billing.addPurchaseForTests) may add a purchase.
 */
package org.solovyev.android.checkout;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class Billing {

	private static final List<Purchase> purchases = new ArrayList<Purchase>();

	public interface Configuration {
		String getPublicKey();

		PurchaseVerifier getPurchaseVerifier();
	}

	public abstract static class DefaultConfiguration implements Configuration {
		@Override
		public PurchaseVerifier getPurchaseVerifier() {
			// Gives null in this stub, while the library's default builds a verifier from
			// getPublicKey().
			return null;
		}
	}

	final Context context;
	final Configuration configuration;

	public Billing(Context context, Configuration configuration) {
		this.context = context;
		this.configuration = configuration;
	}

	/** For tests only: the store reports this SKU as bought from now on. */
	public static void addPurchaseForTests(String sku) {
		synchronized (purchases) {
			purchases.add(new Purchase(sku, Purchase.State.PURCHASED));
		}
	}

	/** For tests only: the store forgets every purchase. */
	public static void clearPurchasesForTests() {
		synchronized (purchases) {
			purchases.clear();
		}
	}

	static List<Purchase> getPurchases() {
		synchronized (purchases) {
			return Collections.unmodifiableList(new ArrayList<Purchase>(purchases));
		}
	}
}
