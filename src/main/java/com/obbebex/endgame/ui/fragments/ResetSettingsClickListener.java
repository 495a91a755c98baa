/*
 * Confirm handler for resetting settings. It clears every stored preference, then re-initializes
 * both settings fragments of the host activity from the cleared store, and closes the dialog.
 */
package com.obbebex.endgame.ui.fragments;

import android.content.DialogInterface;

import com.obbebex.endgame.preferences.AppPreferences;
import com.obbebex.endgame.ui.AppSettingsActivity;

final class ResetSettingsClickListener implements DialogInterface.OnClickListener {
    final SettingsGeneralFragment fragment;

    ResetSettingsClickListener(SettingsGeneralFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The cast requires the fragment to be hosted by AppSettingsActivity.
        AppSettingsActivity activity = (AppSettingsActivity) fragment.activity;
        AppPreferences.commitEditor(AppPreferences.getInstance().prefs.edit().clear());
        // The views are rebuilt only after the cleared preferences are committed.
        activity.generalFragment.initViews();
        activity.chessboardFragment.initViews();
        dialog.dismiss();
    }
}
