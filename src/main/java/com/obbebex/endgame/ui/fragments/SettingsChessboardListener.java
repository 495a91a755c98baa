/*
 * Chessboard event handler for the settings screen that resizes the empty items of both the
 * board-theme and piece-theme lists, then scrolls each list to its selected theme.
 */
package com.obbebex.endgame.ui.fragments;

import com.obbebex.endgame.ui.ChessEventListener;

final class SettingsChessboardListener implements ChessEventListener {
    final SettingsChessboardFragment fragment;

    SettingsChessboardListener(SettingsChessboardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onEvent() {
        // Board themes go first, then piece themes, and each list is adjusted with its own views.
        this.fragment.adjustEmptyItemHeights(this.fragment.boardThemeListView, this.fragment.boardThemeViews);
        this.fragment.adjustEmptyItemHeights(this.fragment.pieceThemeListView, this.fragment.pieceThemeViews);
        this.fragment.boardThemeListView.selectPosition(this.fragment.selectedBoardThemeIndex);
        this.fragment.pieceThemeListView.selectPosition(this.fragment.selectedPieceThemeIndex);
    }
}
