/*
 * Dialog button handler that runs the stored callback on every click, whichever button it is
 * attached to. The fragment reference is not read.
 */
package com.obbebex.endgame.ui.fragments;

import android.content.DialogInterface;

final class RunnableDialogClickListener implements DialogInterface.OnClickListener {
    final Runnable callback;
    final SettingsChessboardFragment fragment;

    RunnableDialogClickListener(SettingsChessboardFragment fragment, Runnable callback) {
        this.fragment = fragment;
        this.callback = callback;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.callback.run();
    }
}
