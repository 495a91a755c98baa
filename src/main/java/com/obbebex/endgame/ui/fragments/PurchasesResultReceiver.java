package com.obbebex.endgame.ui.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

class PurchasesResultReceiver extends ResultReceiver {
	final GameFilterDialogFragment fragment;
	final android.support.v4.app.x manager;

	PurchasesResultReceiver(GameFilterDialogFragment fragment, Handler handler, android.support.v4.app.x fragmentManager) {
		super(handler);
		this.fragment = fragment;
		this.manager = fragmentManager;
	}

	@Override
	protected void onReceiveResult(int resultCode, Bundle resultData) {
		PurchasesDialogFragment.newInstance().a(manager, "purchases_dialog");
	}
}
