/*
 * Stand-in for the Android Checkout billing library (org.solovyev.android.checkout), which needs the
 * Play Store billing service. It answers unpaid: the inventory holds no purchase and a purchase flow
 * ends without one. Only a test's own call (Billing.addPurchaseForTests) may add a purchase.
 */
package org.solovyev.android.checkout;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class Inventory {

	public interface Listener {
		void onLoaded(Products products);
	}

	/** What the store reports for one product type: its SKUs and the purchases made of them. */
	public static final class Product {
		public final String id;
		public final boolean supported;
		private final List<Sku> skus = new ArrayList<Sku>();
		private final List<Purchase> purchases = new ArrayList<Purchase>();

		Product(String id, List<String> skuIds) {
			this.id = id;
			// Always true in this stub; the library reports false when the store does not support
			// this product type.
			this.supported = true;
			for (String skuId : skuIds) {
				skus.add(new Sku(id, skuId));
				for (Purchase purchase : Billing.getPurchases()) {
					if (purchase.sku.equals(skuId)) {
						purchases.add(purchase);
					}
				}
			}
		}

		public List<Sku> getSkus() {
			return Collections.unmodifiableList(skus);
		}

		public List<Purchase> getPurchases() {
			return Collections.unmodifiableList(purchases);
		}
	}

	public static final class Products {
		private final Map<String, Product> products = new HashMap<String, Product>();

		public Product get(String productId) {
			return products.get(productId);
		}
	}

	private final org.solovyev.android.checkout.Products request;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<Listener> listeners = new ArrayList<Listener>();
	private Products loaded;

	Inventory(org.solovyev.android.checkout.Products request) {
		this.request = request;
	}

	/** Asks the store again; the listeners hear the answer on the main thread. */
	public Inventory load() {
		loaded = null;
		handler.post(new Runnable() {
			@Override
			public void run() {
				Products products = new Products();
				for (Map.Entry<String, List<String>> entry : request.skus.entrySet()) {
					products.products.put(entry.getKey(), new Product(entry.getKey(), entry.getValue()));
				}
				loaded = products;
				List<Listener> waiting = new ArrayList<Listener>(listeners);
				listeners.clear();
				for (Listener listener : waiting) {
					listener.onLoaded(products);
				}
			}
		});
		return this;
	}

	public Inventory whenLoaded(Listener listener) {
		if (loaded != null) {
			listener.onLoaded(loaded);
		} else {
			listeners.add(listener);
		}
		return this;
	}
}
