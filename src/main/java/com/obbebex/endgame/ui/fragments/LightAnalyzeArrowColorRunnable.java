/*
 * Applies the color chosen for the light analysis arrow. It reads the color from the picker, shows
 * it in its panel, stores it under LightAnalyzeArrowColor and reports the change to analytics.
 */
package com.obbebex.endgame.ui.fragments;

final class LightAnalyzeArrowColorRunnable implements Runnable {
    final SettingsChessboardFragment fragment;

    LightAnalyzeArrowColorRunnable(SettingsChessboardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        int color = fragment.lightAnalyzeArrowPicker.colorPickerView.getColor();
        fragment.lightAnalyzeArrowPanel.setColor(color);
        fragment.settings.setInt("LightAnalyzeArrowColor", color);
        fragment.trackColorChanged("Chessboard Light Analyze Arrow Color Changed", color);
    }
}
