/*
 * Applies the color chosen for light coordinates. The picker's color becomes the label's text
 * color, is stored under LightCoordinatesColor and is reported to analytics.
 */
package com.obbebex.endgame.ui.fragments;

final class LightCoordinatesColorRunnable implements Runnable {
    final SettingsChessboardFragment fragment;

    LightCoordinatesColorRunnable(SettingsChessboardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        int color = fragment.lightCoordinatesPicker.colorPickerView.getColor();
        fragment.lightCoordinatesLabel.setTextColor(color);
        fragment.settings.setInt("LightCoordinatesColor", color);
        fragment.trackColorChanged("Chessboard Light Coordinates Color Changed", color);
    }
}
