/*
 * Maps each piece kind to an index from 0 to 5 and reads the side's character from the matching
 * string, which BitmapCache draws with fontPath. counterpart swaps sides by reusing the same index
 * in the other string.
 */
package com.obbebex.endgame.utils;

import com.obbebex.endgame.ui.utils.chessboard.PieceColor;

/**
 * A piece set drawn from a font: the font asset and the character of each piece of each side.
 * Characters are given king, queen, rook, bishop, knight, pawn.
 */
public final class PieceSet {

    /** Outline chess glyphs for white, solid ones for black (U+2654 to U+265F). */
    static final String GLYPHS_WHITE = "\u2654\u2655\u2656\u2657\u2658\u2659";
    static final String GLYPHS_BLACK = "\u265A\u265B\u265C\u265D\u265E\u265F";
    /** Letters, upper case for white and lower case for black. */
    static final String LETTERS_WHITE = "KQRBNP";
    static final String LETTERS_BLACK = "kqrbnp";

    public final String fontPath;
    private final String white;
    private final String black;

    /**
     * The two strings must list the six pieces in the same order, with the same length.
     */
    PieceSet(String fontPath, String white, String black) {
        this.fontPath = fontPath;
        this.white = white;
        this.black = black;
    }

    private char symbol(PieceColor color, int index) {
        // Any colour other than WHITE reads the black string.
        return (color == PieceColor.WHITE ? white : black).charAt(index);
    }

    /** Whether the character is one of this set's white pieces. */
    boolean isWhite(char symbol) {
        return white.indexOf(symbol) >= 0;
    }

    /** The same piece of the other side. */
    char counterpart(char symbol) {
        int index = white.indexOf(symbol);
        // For example, in the letter set 'R' is at index 2 of white and gives 'r'; a character in
        // neither string makes black.indexOf return -1, and charAt then throws.
        return index >= 0 ? black.charAt(index) : white.charAt(black.indexOf(symbol));
    }

    public char getKingSymbol(PieceColor color) {
        return symbol(color, 0);
    }

    public char getQueenSymbol(PieceColor color) {
        return symbol(color, 1);
    }

    public char getRookSymbol(PieceColor color) {
        return symbol(color, 2);
    }

    public char getBishopSymbol(PieceColor color) {
        return symbol(color, 3);
    }

    public char getKnightSymbol(PieceColor color) {
        return symbol(color, 4);
    }

    public char getPawnSymbol(PieceColor color) {
        return symbol(color, 5);
    }
}
