/*
 * Applies the color picked for the dark pieces. It shows the color in its panel, stores it and the
 * bitmap cache value, and reloads the piece images. It then redraws both theme previews with the
 * current selections and sends an analytics event.
 */
package com.obbebex.endgame.ui.fragments;

import com.obbebex.endgame.utils.BitmapCache;

final class BlackFiguresColorRunnable implements Runnable {
    final SettingsChessboardFragment fragment;

    BlackFiguresColorRunnable(SettingsChessboardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        int color = fragment.blackFiguresPicker.colorPickerView.getColor();
        fragment.blackFiguresPanel.setColor(color);
        // The assignment sets the cache field first, and that same value is then stored under
        // dark_figures_color.
        fragment.settings.setInt("dark_figures_color", BitmapCache.getInstance().darkFiguresColor = color);
        fragment.loadPieceThemeImages();
        fragment.boardThemeAdapter.showSelection(fragment.selectedBoardThemeIndex, fragment.selectedPieceThemeIndex);
        fragment.pieceThemeAdapter.showSelection(fragment.selectedBoardThemeIndex, fragment.selectedPieceThemeIndex);
        fragment.trackColorChanged("Chessboard Black Figures Color Changed", color);
    }
}
