/*
 * Applies the color chosen for light squares. It shows the color in its panel, stores it under
 * LightSquaresColor and reports it to analytics.
 */
package com.obbebex.endgame.ui.fragments;

final class LightSquaresColorRunnable implements Runnable {
    final SettingsChessboardFragment fragment;

    LightSquaresColorRunnable(SettingsChessboardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        int color = fragment.lightSquaresPicker.colorPickerView.getColor();
        fragment.lightSquaresPanel.setColor(color);
        fragment.settings.setInt("LightSquaresColor", color);
        // Also hands the color to the fragment's setLightCellColor.
        fragment.setLightCellColor(color);
        fragment.trackColorChanged("Chessboard Light Suares Color Changed", color);
    }
}
