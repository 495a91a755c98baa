/*
 * Holds the non-piece parts of a position: side to move, castling rights, en passant target, ply
 * and move counters, and the en passant inference flag. copy, and clone through it, duplicate
 * every field, so a Board copy never shares state.
 */
package com.obbebex.endgame.model;

import java.io.Serializable;

public final class BoardState implements Serializable, Cloneable {
    public boolean whiteTurn;
    public boolean whiteCanCastleShort, whiteCanCastleLong;
    public boolean blackCanCastleShort, blackCanCastleLong;
    /**
     * A square index of the en passant target; Board's default constructor sets -1 for none.
     */
    public short enPassantTarget;
    /**
     * The default Board starts at ply 0 and moveCount 1.
     */
    public int ply, moveCount;
    /**
     * 1 lets a pawn take en passant from the position alone, without a recorded target.
     */
    public int inferEnPassant;

    /**
     * Each field, including inferEnPassant, is copied explicitly; a new field must be added here
     * or copies will lose it.
     */
    public final BoardState copy() {
        BoardState state = new BoardState();
        state.whiteTurn = this.whiteTurn;
        state.whiteCanCastleShort = this.whiteCanCastleShort;
        state.whiteCanCastleLong = this.whiteCanCastleLong;
        state.blackCanCastleShort = this.blackCanCastleShort;
        state.blackCanCastleLong = this.blackCanCastleLong;
        state.enPassantTarget = this.enPassantTarget;
        state.ply = this.ply;
        state.moveCount = moveCount;
        state.inferEnPassant = this.inferEnPassant;
        return state;
    }

    @Override
    public final Object clone() {
        return copy();
    }

	/**
	 * The text includes the default Object string first and does not show inferEnPassant.
	 */
	@Override
	public final String toString() {
		StringBuilder res = new StringBuilder();

		res.append(super.toString());
		res.append("[ whiteTurn=" + whiteTurn);
		res.append(" whiteCouldCastleShort=" + whiteCanCastleShort);
		res.append(" whiteCouldCastleLong=" + whiteCanCastleLong);
		res.append(" blackCouldCastleShort=" + blackCanCastleShort);
		res.append(" blackCouldCastleLong=" + blackCanCastleLong);
		res.append(" enPassantTarget=" + enPassantTarget);
		res.append(" ply=" + ply);
		res.append(" moves=" + moveCount + "]");

		return res.toString();
	}
}
