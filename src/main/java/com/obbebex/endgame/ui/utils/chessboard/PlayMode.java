/*
 * Holds the play-mode constants as ints, in a class that cannot be instantiated.
 */
package com.obbebex.endgame.ui.utils.chessboard;

/**
 * Which pieces the user may move on the board. The controller's names are the same values as
 * the board's: playing white or black, only watching, or moving both sides.
 */
public final class PlayMode {

    public static final int NONE = 0;
    public static final int WHITE = 1;
    public static final int BLACK = 2;
    /**
     * BOTH equals WHITE | BLACK, that is 1 | 2.
     */
    public static final int BOTH = 3;

    /**
     * Each alias has the same value as its board name, so the two can be compared with each other.
     */
    public static final int VIEW_ONLY = NONE;
    public static final int PLAY_WHITE = WHITE;
    public static final int PLAY_BLACK = BLACK;
    public static final int FREE_MOVE = BOTH;

    private PlayMode() {
    }
}
