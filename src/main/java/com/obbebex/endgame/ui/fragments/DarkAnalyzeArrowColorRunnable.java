/*
 * Applies the color chosen for the dark analysis arrow. It reads the color from the picker, shows
 * it in its panel, stores it under DarkAnalyzeArrowColor and reports the change to analytics.
 */
package com.obbebex.endgame.ui.fragments;

final class DarkAnalyzeArrowColorRunnable implements Runnable {
    final SettingsChessboardFragment fragment;

    DarkAnalyzeArrowColorRunnable(SettingsChessboardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        int color = fragment.darkAnalyzeArrowPicker.colorPickerView.getColor();
        fragment.darkAnalyzeArrowPanel.setColor(color);
        fragment.settings.setInt("DarkAnalyzeArrowColor", color);
        fragment.trackColorChanged("Chessboard Dark Analyze Arrow Color Changed", color);
    }
}
