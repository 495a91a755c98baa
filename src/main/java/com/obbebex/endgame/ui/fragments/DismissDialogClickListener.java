/*
 * Dialog button handler that only dismisses the dialog. Neither the fragment reference nor the
 * button index is read.
 */
package com.obbebex.endgame.ui.fragments;

import android.content.DialogInterface;

final class DismissDialogClickListener implements DialogInterface.OnClickListener {
    final SettingsGeneralFragment fragment;

    DismissDialogClickListener(SettingsGeneralFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
