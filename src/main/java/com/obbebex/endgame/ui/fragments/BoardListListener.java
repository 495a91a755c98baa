/*
 * Handles a selection in either theme list of the chessboard settings screen. The chosen board or
 * piece-set index goes into the fragment and into preferences, then the previews may be redrawn
 * and an analytics event is sent. Both branches write to the fragment's two shared selection
 * indices, and each showSelection call receives both of them. After a list handles a selection,
 * this listener sets that list's scroll mode to MODE_SCROLL. A branch redraws the previews only if
 * the other list is already in that mode.
 */
package com.obbebex.endgame.ui.fragments;

import com.obbebex.endgame.preferences.AppPreferences;
import com.obbebex.endgame.preferences.BackgroundType;
import com.obbebex.endgame.ui.utils.ListMode;
import com.obbebex.endgame.ui.utils.ThemeListType;
import com.obbebex.endgame.ui.utils.ThemeSelectionListener;
import com.obbebex.endgame.utils.AnalyticsTracker;
import com.obbebex.endgame.utils.ChessPieceImages;
import com.obbebex.endgame.utils.EventBuilder;

final class BoardListListener implements ThemeSelectionListener {
    final SettingsChessboardFragment fragment;

    BoardListListener(SettingsChessboardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onThemeSelected(ThemeListType type, int index) {
        switch (type) {
            case BOARD_THEMES_LIST_VIEW: {
                fragment.selectedBoardThemeIndex = index;
                fragment.settings.setInt("BoardTheme", (short) fragment.selectedBoardThemeIndex);
                // Choosing the custom board entry switches the board background to COLOR. Every
                // other entry switches it to RESOURCE.
                if (fragment.selectedBoardThemeIndex == fragment.customBoardIndex) {
                    fragment.settings.setBoardBackgroundType(BackgroundType.COLOR);
                }
                else {
                    fragment.settings.setBoardBackgroundType(BackgroundType.RESOURCE);
                }

                // This redraw is skipped until the piece list reaches MODE_SCROLL, which happens
                // at the end of the piece branch below.
                if (fragment.pieceThemeListView.scrollMode == ListMode.MODE_SCROLL) {
                    fragment.pieceThemeAdapter.showSelection(fragment.selectedBoardThemeIndex, fragment.selectedPieceThemeIndex);
                    fragment.boardThemeAdapter.showSelection(fragment.selectedBoardThemeIndex, fragment.selectedPieceThemeIndex);
                }

                fragment.boardThemeListView.scrollMode = ListMode.MODE_SCROLL;
                // The event label is the index as text, such as "3" for index 3, and the event
                // value is 1.
                AnalyticsTracker.getInstance().sendParams(EventBuilder.createEvent("Settings", "Chessboard Board Changed", String.valueOf(fragment.selectedBoardThemeIndex), 1L).build());
                return;
            }
            case PIECE_THEMES_LIST_VIEW: {
                fragment.selectedPieceThemeIndex = index;
                AppPreferences settings = fragment.settings;
                short pieceTheme = (short) fragment.selectedPieceThemeIndex;
                settings.setInt("PiecesTheme", pieceTheme);
                // Keeps the ChessPieceImages singleton's level in step with the stored piece
                // theme.
                ChessPieceImages.getInstance().currentLevel = pieceTheme;
                if (fragment.boardThemeListView.scrollMode == ListMode.MODE_SCROLL) {
                    fragment.boardThemeAdapter.showSelection(fragment.selectedBoardThemeIndex, fragment.selectedPieceThemeIndex);
                    fragment.pieceThemeAdapter.showSelection(fragment.selectedBoardThemeIndex, fragment.selectedPieceThemeIndex);
                }

                fragment.pieceThemeListView.scrollMode = ListMode.MODE_SCROLL;
                AnalyticsTracker.getInstance().sendParams(EventBuilder.createEvent("Settings", "Chessboard Chess Set Changed", String.valueOf(fragment.selectedPieceThemeIndex), 1L).build());
                return;
            }
            // Any other list type is ignored, and the fragment is left unchanged.
            default: {
                return;
            }
        }
    }
}
