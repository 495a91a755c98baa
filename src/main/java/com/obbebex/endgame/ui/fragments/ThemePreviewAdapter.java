/*
 * Preview list adapter whose cells are small boards. showSelection picks a cell by the piece-theme
 * index and paints its light and dark squares in the chosen board theme. hideSelection paints both
 * square sets with 0. Both methods go through updateThemePreview, which changes only the last cell
 * shown and then notifies the list.
 */
package com.obbebex.endgame.ui.fragments;

import android.content.Context;
import android.view.View;

import com.obbebex.endgame.ui.adapters.ListAdapterBase;

final class ThemePreviewAdapter extends ListAdapterBase {
    /**
     * This is the last cell chosen by showSelection. It is null before the first call, and while
     * it is null, updates do nothing.
     */
    private View currentCell;
    /**
     * Board theme to paint with. showSelection sets it, and hideSelection keeps the old value.
     */
    private int boardThemeIndex;
    final SettingsChessboardFragment fragment;
    /**
     * Index of the custom board entry. It is compared with boardThemeIndex to decide where the
     * square values come from.
     */
    private int customThemeIndex;
    /**
     * View ids of the light squares within a cell. darkSquareIds holds the same for the dark
     * squares.
     */
    private int[] lightSquareIds;
    private int[] darkSquareIds;

    public ThemePreviewAdapter(SettingsChessboardFragment fragment, Context context, View[] views, int customThemeIndex, int[] lightSquareIds, int[] darkSquareIds) {
        super(context, views);
        this.fragment = fragment;
        this.customThemeIndex = customThemeIndex;
        this.lightSquareIds = lightSquareIds;
        this.darkSquareIds = darkSquareIds;
    }

    @Override
    public final void hideSelection() {
        this.updateThemePreview(View.INVISIBLE);
    }

    @Override
    public final void showSelection(int boardTheme, int pieceTheme) {
        this.currentCell = this.cells[pieceTheme];
        this.boardThemeIndex = boardTheme;
        this.updateThemePreview(View.VISIBLE);
    }

    private void updateThemePreview(int visibility) {
        // When hiding, both square values stay 0.
        int lightSquares = 0;
        if (this.currentCell != null) {
            // customThemeIndex marks the custom board entry, which is painted from stored colors.
            boolean isCustomTheme = this.boardThemeIndex == this.customThemeIndex;

            int darkSquares;
            if (visibility == View.VISIBLE) {
                // The custom theme uses stored colors, the others drawable resources
                if (isCustomTheme) {
                    darkSquares = this.fragment.settings.getDarkSquaresColor();
                    lightSquares = this.fragment.settings.getLightSquaresColor();
                }
                else {
                    // Other themes look up drawables by index. For example, board 2 uses
                    // black_theme_2 and white_theme_2, and a name that is not found gives 0.
                    darkSquares = this.context.getResources().getIdentifier("black_theme_" + this.boardThemeIndex, "drawable", this.context.getPackageName());
                    lightSquares = this.context.getResources().getIdentifier("white_theme_" + this.boardThemeIndex, "drawable", this.context.getPackageName());
                }
            }
            else {
                darkSquares = 0;
            }

            // Both square sets get the same custom flag, in line with how their values were chosen
            // above.
            SettingsChessboardFragment.setCellColors(this.currentCell, this.lightSquareIds, lightSquares, isCustomTheme);
            SettingsChessboardFragment.setCellColors(this.currentCell, this.darkSquareIds, darkSquares, isCustomTheme);
            this.notifyDataSetChanged();
        }
    }
}
