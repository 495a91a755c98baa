/*
 * Rechecks purchases on a broadcast. Only a change in isAllPurchased clears the cached menu and
 * notifies the listener, so the features item is added or dropped.
 */
package com.dorvolio.endgame;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class PurchaseReceiver extends BroadcastReceiver {

	final MainMenu menu;

	PurchaseReceiver(final MainMenu menu) {
		this.menu = menu;
	}

	@Override
	public final void onReceive(final Context context, final Intent intent) {
		// Without billing, nothing changes.
		if (menu.activity.getBilling() != null) {
			final boolean purchased = menu.activity.getBilling().isAllPurchased();
			if (menu.featuresPurchased != purchased) {
				menu.featuresPurchased = purchased;
				menu.menuItems = null;
				menu.refreshListener.onMenuChanged();
			}
		}
	}
}
