/*
 * Dismisses the alert dialog fragment on click. The clicked view is not read.
 */
package com.obbebex.endgame.ui.fragments;

import android.view.View;

final class CancelClickListener implements View.OnClickListener {
    final AlertDialogFragment fragment;

    CancelClickListener(AlertDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        fragment.dismiss();
    }
}
