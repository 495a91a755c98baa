/*
 * Shows a non-cancelable dialog for editing a favorite puzzle name, built as a
 * FavoritePuzzleNameDialog on the host activity. The starting text comes from the arguments, and
 * the typed text survives recreation through onSaveInstanceState. An optional request code travels
 * in the same arguments, and the confirm and cancel listeners receive this fragment.
 */
package com.obbebex.endgame.ui.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.TextView;

import com.dorvolio.endgame.EndGameApplication;
import com.dorvolio.endgame.R;
import com.obbebex.endgame.ui.BaseActionBarActivity;
import com.obbebex.endgame.ui.utils.FavoritePuzzleNameDialog;

public class InputDialogFragment extends DialogFragment {
	BaseActionBarActivity host;
	String inputText;
	/**
	 * 0 when setRequestCode was never called, since Bundle.getInt defaults to 0.
	 */
	int requestCode;
	/**
	 * Cached in onStart and replaced whenever the framework returns a new dialog.
	 */
	FavoritePuzzleNameDialog dialogView;

	public static InputDialogFragment newInstance(String message) {
		return newInstance(message, EndGameApplication.getInstance().getString(R.string.ok), null);
	}

	/**
	 * The message becomes the dialog's starting text under the "input_text" key.
	 */
	public static InputDialogFragment newInstance(String message, final String yesButtonText, final String noButtonText) {
		InputDialogFragment dialog = new InputDialogFragment();

		Bundle args = new Bundle();
		args.putString("input_text", message);
		args.putString("yes_button_text", yesButtonText);
		args.putString("no_button_text", noButtonText);

		dialog.setArguments(args);
		return dialog;
	}

	public final InputDialogFragment setRequestCode(int requestCode) {
		// Call before the dialog is built. onCreateDialog reads the code under this same key.
		getArguments().putInt("activity_request_code", requestCode);
		return this;
	}

	/**
	 * Overrides from parent methods
	 */


	@Override
	public final void onAttach(Activity activity) {
		super.onAttach(activity);

		// The host must be a BaseActionBarActivity, or this cast throws. onCreateDialog builds the
		// dialog on it.
		host = (BaseActionBarActivity) activity;
	}

	@Override
	public final Dialog onCreateDialog(Bundle savedInstanceState) {

		// Keeps any inputText this instance already holds, and otherwise takes it from the
		// arguments.
		if (this.inputText == null) {
			this.inputText = getArguments().getString("input_text");
		}
		this.requestCode = getArguments().getInt("activity_request_code");
		// Saved state wins: with "Puzzle 1" in the arguments and "Rook trick" typed before a
		// rotation, the field shows "Rook trick".
		if (savedInstanceState != null) {
			this.inputText = savedInstanceState.getString("inputText");
		}

		FavoritePuzzleNameDialog dialog = new FavoritePuzzleNameDialog(host);
		dialog.positiveListener = new InputConfirmListener(this);
		dialog.negativeListener = new InputCancelListener(this);

		TextView inputViewText = (TextView) dialog.findViewById(R.id.favorite_puzzle_name);

		inputViewText.setText(this.inputText);

		return dialog;
	}

	@Override
	public final void onResume() {
		super.onResume();
		// Set on each resume, after the dialog and its window exist.
		getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Back presses do not dismiss the dialog.
		setCancelable(false);
	}

	@Override
	public final void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The cast relies on onCreateDialog returning a FavoritePuzzleNameDialog. The typed name is
		// saved and restored in onCreateDialog.
		outState.putString("inputText", ((FavoritePuzzleNameDialog) getDialog()).getFavoritePuzzleName());
	}

	@Override
	public final void onStart() {
		super.onStart();
		if (this.dialogView != getDialog()) {
			this.dialogView = ((FavoritePuzzleNameDialog) getDialog());
		}
	}
}
