/*
 * Applies the color picked for the light pieces. It shows the color in its panel, stores it and
 * the bitmap cache value, and reloads the piece images. It then redraws both theme previews with
 * the current selections and sends an analytics event.
 */
package com.obbebex.endgame.ui.fragments;

import com.obbebex.endgame.utils.BitmapCache;

final class WhiteFiguresColorRunnable implements Runnable {
    final SettingsChessboardFragment fragment;

    WhiteFiguresColorRunnable(SettingsChessboardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        int color = fragment.whiteFiguresPicker.colorPickerView.getColor();
        fragment.whiteFiguresPanel.setColor(color);
        // The assignment sets the cache field first, and that same value is then stored under
        // light_figures_color.
        fragment.settings.setInt("light_figures_color", BitmapCache.getInstance().lightFiguresColor = color);
        fragment.loadPieceThemeImages();
        fragment.boardThemeAdapter.showSelection(fragment.selectedBoardThemeIndex, fragment.selectedPieceThemeIndex);
        fragment.pieceThemeAdapter.showSelection(fragment.selectedBoardThemeIndex, fragment.selectedPieceThemeIndex);
        fragment.trackColorChanged("Chessboard White Figures Color Changed", color);
    }
}
