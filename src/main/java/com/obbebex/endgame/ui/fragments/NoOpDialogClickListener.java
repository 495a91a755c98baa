/*
 * Dialog button handler that does nothing when clicked. It lets a button exist without any action
 * of its own.
 */
package com.obbebex.endgame.ui.fragments;

import android.content.DialogInterface;

final class NoOpDialogClickListener implements DialogInterface.OnClickListener {
    final SettingsChessboardFragment fragment;

    NoOpDialogClickListener(SettingsChessboardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
