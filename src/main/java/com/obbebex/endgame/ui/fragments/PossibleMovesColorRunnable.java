/*
 * Applies the color chosen for possible moves. It shows the color in its panel, stores it under
 * PosibleMovesColor and reports the change to analytics.
 */
package com.obbebex.endgame.ui.fragments;

final class PossibleMovesColorRunnable implements Runnable {
    final SettingsChessboardFragment fragment;

    PossibleMovesColorRunnable(SettingsChessboardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        int color = fragment.possibleMovesPicker.colorPickerView.getColor();
        fragment.possibleMovesPanel.setColor(color);
        fragment.settings.setInt("PosibleMovesColor", color);
        fragment.trackColorChanged("Chessboard Possible Moves Color Changed", color);
    }
}
