/*
 * Applies the color chosen for wrong moves. It shows the color in its panel, stores it under
 * WrongMoveColor and reports the change to analytics.
 */
package com.obbebex.endgame.ui.fragments;

final class WrongMoveColorRunnable implements Runnable {
    final SettingsChessboardFragment fragment;

    WrongMoveColorRunnable(SettingsChessboardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        int color = fragment.wrongMovePicker.colorPickerView.getColor();
        fragment.wrongMovePanel.setColor(color);
        fragment.settings.setInt("WrongMoveColor", color);
        fragment.trackColorChanged("Chessboard Wrong Move Color Changed", color);
    }
}
