/*
 * Applies the color chosen for the last move. It shows the color in its panel, stores it under
 * LastMoveColor and reports the change to analytics.
 */
package com.obbebex.endgame.ui.fragments;

final class LastMoveColorRunnable implements Runnable {
    final SettingsChessboardFragment fragment;

    LastMoveColorRunnable(SettingsChessboardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        int color = fragment.lastMovePicker.colorPickerView.getColor();
        fragment.lastMovePanel.setColor(color);
        fragment.settings.setInt("LastMoveColor", color);
        fragment.trackColorChanged("Chessboard Last Move Color Changed", color);
    }
}
