package com.obbebex.endgame.ui.utils.chessboard;

/** Color of the pieces */
public enum PieceColor {
    /**
     * Declaration order fixes the ordinals: WHITE is 0, BLACK is 1.
     */
    WHITE, BLACK
}
