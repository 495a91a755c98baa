/*
 * Presents the in-app purchase choices in a full-screen translucent dialog hosted by a
 * BaseActionBarActivity. onCreateDialog binds the remove-ads button, and the unlock-all-puzzles
 * button only on native-compatible devices, to the activity's billing object, plus a help button.
 * While started, a PurchaseReceiver listens for local "purchases_changed" broadcasts, and the
 * dialog closes itself on start once everything is already bought.
 */
package com.obbebex.endgame.ui.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import com.dorvolio.endgame.R;
import com.obbebex.endgame.ui.BaseActionBarActivity;
import com.obbebex.endgame.utils.SystemUtils;

public class PurchasesDialogFragment extends DialogFragment {

	public static PurchasesDialogFragment newInstance() {
		PurchasesDialogFragment f = new PurchasesDialogFragment();
		return f;
	}

	BaseActionBarActivity activity;

	@Override
	public final void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast fails if the host activity is not a BaseActionBarActivity; onCreateDialog,
		// onStart and onStop all need this reference for billing and broadcasts.
		this.activity = (BaseActionBarActivity) activity;
	}

	private BroadcastReceiver purchasesReceiver = new PurchaseReceiver(this);

	@Override
	public final Dialog onCreateDialog(Bundle savedInstanceState) {

		final int theme = android.R.style.Theme_Translucent_NoTitleBar;
		PurchaseDialog dialog = new PurchaseDialog(this, activity, theme);

		View adBilling = dialog.findViewById(R.id.remove_ad_billing);
		activity.getBilling().bindRemoveAdsButton(adBilling);

		View unlockPuzzlesBilling = dialog.findViewById(R.id.unlock_all_puzzles_billing);

		// On devices that are not native-compatible the unlock-puzzles option is removed from the
		// layout entirely rather than left unbound.
		if (SystemUtils.isNativeCompatible()) {
			activity.getBilling().bindUnlockPuzzlesButton(unlockPuzzlesBilling);
		} else {
			unlockPuzzlesBilling.setVisibility(View.GONE);
		}

		View ibHelp = dialog.findViewById(R.id.ibPurchasesHelp);
		ibHelp.setOnClickListener(new HelpPurchasesClickListener(this));


		return dialog;
	}

	@Override
	public final void onStart() {
		super.onStart();
		// Registration below still happens after dismiss(), so the unregister in onStop always has
		// a matching registration.
		if (activity.getBilling().isAllPurchased()) dismiss();
		// Kept paired with the unregister call in onStop(), so the receiver is only active between
		// these two calls.
		LocalBroadcastManager.getInstance(activity).registerReceiver(purchasesReceiver, new IntentFilter("purchases_changed"));
	}

	@Override
	public final void onStop() {
		super.onStop();
		LocalBroadcastManager.getInstance(activity).unregisterReceiver(purchasesReceiver);
	}

}
