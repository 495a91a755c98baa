/*
 * Applies the color chosen for dark squares. It shows the color in its panel, stores it under
 * DarkSquaresColor and reports it to analytics.
 */
package com.obbebex.endgame.ui.fragments;

final class DarkSquaresColorRunnable implements Runnable {
    final SettingsChessboardFragment fragment;

    DarkSquaresColorRunnable(SettingsChessboardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        int color = fragment.darkSquaresPicker.colorPickerView.getColor();
        fragment.darkSquaresPanel.setColor(color);
        fragment.settings.setInt("DarkSquaresColor", color);
        // Also hands the color to the fragment's setDarkCellColor.
        fragment.setDarkCellColor(color);
        fragment.trackColorChanged("Chessboard Dark Squares Color Changed", color);
    }
}
