/*
 * Holds the name label and mini board of one favorite puzzle row, cached on the row's tag.
 */
package com.obbebex.endgame.ui.adapters;

import android.widget.TextView;

import com.obbebex.endgame.ui.utils.chessboard.MiniChessboardView;

final class FavoritePuzzleViewHolder {
  TextView nameView;
  MiniChessboardView boardView;
}
