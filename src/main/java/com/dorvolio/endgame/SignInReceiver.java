/*
 * Turns on the leaderboard and achievements items once. Only a broadcast arriving with a game
 * delegate while signedIn is false clears the cache and notifies the listener.
 */
package com.dorvolio.endgame;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class SignInReceiver extends BroadcastReceiver {

	final MainMenu menu;

	SignInReceiver(final MainMenu menu) {
		this.menu = menu;
	}

	@Override
	public final void onReceive(final Context context, final Intent intent) {
		if (menu.activity.getGameDelegate() != null && !menu.signedIn) {
			menu.signedIn = true;
			menu.menuItems = null;
			menu.refreshListener.onMenuChanged();
		}
	}
}
