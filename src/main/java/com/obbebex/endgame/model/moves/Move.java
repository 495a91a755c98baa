/*
 * Base move that records a from square and a to square, plus before and after board states built
 * from the state given at construction. The mutator helpers edit only boardAfter, so they must be
 * called before apply, which installs boardAfter on the board. Undo reinstalls boardBefore and
 * moves the piece back, restoring whatever was captured. Subclasses override apply and undo for
 * special moves.
 */
package com.obbebex.endgame.model.moves;

import com.obbebex.endgame.model.piece.Piece;
import com.obbebex.endgame.model.Board;
import com.obbebex.endgame.model.BoardState;

import java.io.Serializable;

public class Move implements Serializable {

	public BoardState boardBefore;
	public BoardState boardAfter;
	public short fromSquare;
	public short toSquare;

	public Piece captured;

	public boolean valid = true;
	/** True for a move the user made on the board. */
	public boolean playerMove;

	public Move(BoardState boardState, short fromSquare, short toSquare) {
		this.boardBefore = boardState.copy();
		this.boardAfter = boardState.copy();
		this.fromSquare = fromSquare;
		this.toSquare = toSquare;
	}

	public final boolean isCaptureSet() {
		return captured != null;
	}

	public void apply(Board board) {
		// Whatever stood on the destination is kept so undo can restore it. For a quiet move this
		// is null.
		captured = board.pieces[toSquare];
		board.pieces[toSquare] = board.pieces[fromSquare];
		board.pieces[fromSquare] = null;
		board.state = boardAfter;
	}

	public void undo(Board board) {
		board.state = boardBefore;
		board.pieces[fromSquare] = board.pieces[toSquare];
		// Restoring captured also empties the destination when nothing was taken, because captured
		// is then null.
		board.pieces[toSquare] = captured;
	}

	public final void toggleTurn() {
		boardAfter.whiteTurn = !boardAfter.whiteTurn;
	}

	public final void incrementHalfMoves() {
		boardAfter.ply++;
	}

	public final void resetHalfMoves() {
		boardAfter.ply = 0;
	}

	public final void incrementFullMoves() {
		boardAfter.moveCount++;
	}

	public final void setEnPassant(short enPassant) {
		boardAfter.enPassantTarget = enPassant;
	}

	public final void revokeWhiteKingside() {
		boardAfter.whiteCanCastleShort = false;
	}

	public final void revokeWhiteQueenside() {
		boardAfter.whiteCanCastleLong = false;
	}

	public final void revokeBlackKingside() {
		boardAfter.blackCanCastleShort = false;
	}

	public final void revokeBlackQueenside() {
		boardAfter.blackCanCastleLong = false;
	}
}
