/*
 * Applies the color chosen for the file and rank highlight. It shows the color in its panel,
 * stores it under FileAndRankHighlightColor and reports the change to analytics.
 */
package com.obbebex.endgame.ui.fragments;

final class FileRankHighlightColorRunnable implements Runnable {
    final SettingsChessboardFragment fragment;

    FileRankHighlightColorRunnable(SettingsChessboardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        int color = fragment.fileRankPicker.colorPickerView.getColor();
        fragment.fileRankHighlightPanel.setColor(color);
        fragment.settings.setInt("FileAndRankHighlightColor", color);
        fragment.trackColorChanged("Chessboard File&rank Highlight Color Changed", color);
    }
}
