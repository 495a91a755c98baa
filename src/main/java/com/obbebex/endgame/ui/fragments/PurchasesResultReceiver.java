/*
 * Passed to the buy-puzzles suggestion dialog, and on any result it opens the purchases dialog
 * with the stored fragment manager.
 */
package com.obbebex.endgame.ui.fragments;

import android.support.v4.app.FragmentManager;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

class PurchasesResultReceiver extends ResultReceiver {
	final GameFilterDialogFragment fragment;
	final FragmentManager manager;

	PurchasesResultReceiver(GameFilterDialogFragment fragment, Handler handler, FragmentManager fragmentManager) {
		super(handler);
		this.fragment = fragment;
		this.manager = fragmentManager;
	}

	@Override
	protected void onReceiveResult(int resultCode, Bundle resultData) {
		// resultCode and resultData are ignored, so every result shows the dialog.
		PurchasesDialogFragment.newInstance().show(manager, "purchases_dialog");
	}
}
