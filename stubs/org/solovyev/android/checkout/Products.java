/*
 * Stand-in for the Android Checkout billing library (org.solovyev.android.checkout), which needs the
 * Play Store billing service. It answers unpaid: the inventory holds no purchase and a purchase flow
 * ends without one. Only a test's own call (Billing.addPurchaseForTests) may add a purchase.
 */
package org.solovyev.android.checkout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Products {

	final Map<String, List<String>> skus = new LinkedHashMap<String, List<String>>();

	public static Products create() {
		return new Products();
	}

	public Products add(String product, List<String> skuIds) {
		if (skus.containsKey(product)) {
			throw new IllegalStateException("Products can't be changed");
		}
		skus.put(product, Collections.unmodifiableList(new ArrayList<String>(skuIds)));
		return this;
	}
}
