/*
 * Saves the number of analysis hints picked in a spinner on the general settings screen. Clearing
 * the spinner's selection changes nothing.
 */
package com.obbebex.endgame.ui.fragments;

import android.view.View;
import android.widget.AdapterView;

final class AnalyzeHintsSpinnerListener implements AdapterView.OnItemSelectedListener {
    final SettingsGeneralFragment fragment;

    AnalyzeHintsSpinnerListener(SettingsGeneralFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Spinner positions start at zero, so position 0 stores 1 and position 2 stores 3.
        fragment.settings.setInt("AnalyzeHintsNumber", position + 1);
    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent) {
    }
}
