package com.obbebex.endgame.model;

import java.io.Serializable;

/**
 * NORMAL and CHECK mean play goes on; the other four end the game.
 */
public enum GameStatus implements Serializable {
    /** Game is ongoing and no one is under check */
    NORMAL,
    /** Game is ongoing with the current player in a check state */
    CHECK,
    /** The game has ended in checkmate */
    CHECKMATE,
    /** The game has ended in stalemate */
    STALEMATE,
    /** The game has ended by the fifty-move rule */
    DRAW_50_MOVE,
    /** The game has ended due to both sides having insufficient pieces for checkmate */
    DRAW_INSUFFICIENT_MATERIAL,
}
