/*
 * Alert dialog that suggests buying puzzles, with its own layout, a cancel button listener and a
 * shrunken purchases icon on the positive button.
 */
package com.obbebex.endgame.ui.fragments;

import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ScaleDrawable;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.view.View;
import android.widget.Button;

import com.dorvolio.endgame.R;

public class BuyPuzzlesSuggestionDialogFragment extends AlertDialogFragment {
	@Override
	protected final int getLayoutId() {
		return R.layout.d_buy_puzzles_suggestion;
	}

	/**
	 * Stores the same keys as the parent factory but no button texts, so the positive button keeps
	 * its layout text and any bt_negative is hidden.
	 */
	public static BuyPuzzlesSuggestionDialogFragment newInstance(String message, ResultReceiver resultReceiver) {
		BuyPuzzlesSuggestionDialogFragment fragment = new BuyPuzzlesSuggestionDialogFragment();
		fragment.setCancelable(false);

		Bundle args = new Bundle();
		args.putString("message", message);
		args.putParcelable("result_receiver", resultReceiver);

		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public final Dialog onCreateDialog(Bundle savedInstanceState) {
		// The parent inflates this class's layout through getLayoutId, and that layout must
		// contain bt_cancel.
		Dialog dialog = super.onCreateDialog(savedInstanceState);
		View btnCancel = dialog.findViewById(R.id.bt_cancel);
		btnCancel.setOnClickListener(new BuyPuzzlesCancelListener(this));

		Drawable drawable = getResources().getDrawable(R.drawable.icon_menu_purchases);
		double scaleRate = 0.7;
		// Scales the icon to 70% of its intrinsic size, so 100 x 80 becomes 70 x 56. setBounds is
		// needed because setCompoundDrawables draws with the bounds already set.
		int imgWidth = (int) (drawable.getIntrinsicWidth() * scaleRate);
		int imgHeight = (int) (drawable.getIntrinsicHeight() * scaleRate);
		drawable.setBounds(0, 0, imgWidth, imgHeight);
		ScaleDrawable sd = new ScaleDrawable(drawable, 0, imgWidth, imgHeight);

		Button btnShowPurchases = (Button) dialog.findViewById(R.id.bt_positive);
		Drawable img = sd.getDrawable();
		btnShowPurchases.setCompoundDrawables(img, null, null, null);

		return dialog;
	}
}
