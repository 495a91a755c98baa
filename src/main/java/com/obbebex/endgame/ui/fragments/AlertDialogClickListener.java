package com.obbebex.endgame.ui.fragments;

import android.app.Activity;
import android.os.ResultReceiver;
import android.view.View;

/**
 * Closes the dialog and reports the result to the receiver or, if none, to the target listener.
 */
final class AlertDialogClickListener implements View.OnClickListener {

	final AlertDialogFragment dialogFragment;
	final ResultReceiver resultReceiver;

	AlertDialogClickListener(AlertDialogFragment dialogFragment, ResultReceiver resultReceiver) {
		this.dialogFragment = dialogFragment;
		this.resultReceiver = resultReceiver;
	}

	@Override
	public final void onClick(View view) {
		dialogFragment.dismiss();
		// The receiver takes priority. The target listener is used only without one, and nothing
		// is reported when both are null.
		if (resultReceiver != null) {
			resultReceiver.send(Activity.RESULT_OK, null);
		} else if (dialogFragment.getTargetFragment() != null) {
			((ResultListener) dialogFragment.getTargetFragment()).onResult(dialogFragment.getTargetRequestCode(), dialogFragment.userData);
		}
	}
}
