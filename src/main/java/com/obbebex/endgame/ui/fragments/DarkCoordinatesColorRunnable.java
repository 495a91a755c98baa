/*
 * Applies the color chosen for dark coordinates. The picker's color becomes the label's text
 * color, is stored under DarkCoordinatesColor and is reported to analytics.
 */
package com.obbebex.endgame.ui.fragments;

final class DarkCoordinatesColorRunnable implements Runnable {
    final SettingsChessboardFragment fragment;

    DarkCoordinatesColorRunnable(SettingsChessboardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        int color = fragment.darkCoordinatesPicker.colorPickerView.getColor();
        fragment.darkCoordinatesLabel.setTextColor(color);
        fragment.settings.setInt("DarkCoordinatesColor", color);
        fragment.trackColorChanged("Chessboard Dark Coordinates Color Changed", color);
    }
}
