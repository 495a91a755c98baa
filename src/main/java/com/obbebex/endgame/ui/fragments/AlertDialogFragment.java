/*
 * Shows a modal message dialog with a positive button and an optional negative button. The static
 * factories put the message, optional button texts and an optional ResultReceiver into the
 * arguments Bundle. onCreateDialog reads these back, inflates the layout from getLayoutId and
 * wires the click listeners. Subclasses change the layout through getLayoutId.
 */
package com.obbebex.endgame.ui.fragments;

import android.graphics.Color;
import android.support.v4.app.FragmentManager;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.dorvolio.endgame.EndGameApplication;
import com.dorvolio.endgame.R;

import java.io.Serializable;

public class AlertDialogFragment extends DialogFragment {
	/**
	 * Read from the "user_data" argument in onCreateDialog, and null when no such argument was
	 * put.
	 */
	Serializable userData;
	private Dialog dialog;

	public static AlertDialogFragment newInstance(String message, ResultReceiver resultReceiver) {
		AlertDialogFragment fragment = new AlertDialogFragment();
		fragment.setCancelable(false);

		Bundle args = new Bundle();
		// These keys must match the ones read back in onCreateDialog.
		args.putString("message", message);
		args.putParcelable("result_receiver", resultReceiver);

		fragment.setArguments(args);
		return fragment;
	}

	public static AlertDialogFragment newInstance(String message) {
		return newInstance(message, null);
	}

	/** Shows the dialog even after the host saved its state. */
	public final void showAllowingLoss(FragmentManager manager, String tag) {
		// commitAllowingStateLoss avoids the IllegalStateException that commit throws after the
		// host's state is saved, but the dialog may then be lost if the host is recreated.
		manager.beginTransaction().add(this, tag).commitAllowingStateLoss();
	}

	public static AlertDialogFragment newInstanceFromResource(int stringId) {
		return newInstance(EndGameApplication.getInstance().getString(stringId), null);
	}

	public static AlertDialogFragment newInstance(final String message, final String yesButtonText, final String noButtonText) {
		AlertDialogFragment fragment = new AlertDialogFragment();
		fragment.setCancelable(false);

		Bundle args = new Bundle();
		// No result receiver is put here, so onCreateDialog reads null for it.
		args.putString("message", message);
		args.putString("yes_button_text", yesButtonText);
		args.putString("no_button_text", noButtonText);

		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		String message = getArguments().getString("message");
		String yesButtonText = getArguments().getString("yes_button_text");
		String noButtonText = getArguments().getString("no_button_text");
		userData = getArguments().getSerializable("user_data");
		ResultReceiver resultReceiver = (ResultReceiver) getArguments().getParcelable("result_receiver");

		dialog = new Dialog(getActivity());
		// No title, and a transparent background, so the layout draws its own frame.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		// getLayoutId is the subclass hook, and the content must be set before the findViewById
		// calls below.
		dialog.setContentView(getLayoutId());

		// The layout must contain bt_positive and message, or the calls on them throw
		// NullPointerException. bt_negative is optional.
		Button yes = (Button) dialog.findViewById(R.id.bt_positive);
		yes.setOnClickListener(new AlertDialogClickListener(this, resultReceiver));

		Button noButton = (Button) dialog.findViewById(R.id.bt_negative);
		if (noButton != null) {
			noButton.setOnClickListener(new CancelClickListener(this));

			// A null or empty no_button_text hides the negative button.
			if (TextUtils.isEmpty(noButtonText)) {
				noButton.setVisibility(View.GONE);
			} else {
				noButton.setText(noButtonText);
			}
		}

		// Without a yes_button_text the button keeps the text from the layout.
		if (!TextUtils.isEmpty(yesButtonText)) {
			yes.setText(yesButtonText);
		}

		TextView text = (TextView) dialog.findViewById(R.id.message);
		text.setText(message);

		dialog.setCanceledOnTouchOutside(false);

		return dialog;
	}

	protected int getLayoutId() {
		return R.layout.d_alert;
	}
}
