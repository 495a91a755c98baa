/*
 * Moves a piece from fromSquare to toSquare and empties the rook square, keeping the piece found
 * there in captured so undo can put it back. The board state is swapped for the after or before
 * copy.
 */
package com.obbebex.endgame.model.moves;

import com.obbebex.endgame.model.Board;
import com.obbebex.endgame.model.BoardState;

public final class CastlingMove extends Move {

	public CastlingMove(BoardState boardState, short fromSquare, short toSquare) {
		super(boardState, fromSquare, toSquare);
	}

	public final short rookSquare() {
		// The row comes from fromSquare and the column from toSquare. For example, from 4 and to 6
		// give 0*8 + 6 = 6.
		return (short) ((short) (fromSquare / 8) * 8 + (short) (toSquare % 8));
	}

	@Override
	public final void apply(Board board) {
		captured = board.pieces[rookSquare()];
		board.pieces[rookSquare()] = null;
		board.pieces[toSquare] = board.pieces[fromSquare];
		board.pieces[fromSquare] = null;
		board.state = boardAfter;
	}

	@Override
	public final void undo(Board board) {
		board.state = boardBefore;
		board.pieces[fromSquare] = board.pieces[toSquare];
		board.pieces[rookSquare()] = captured;
		board.pieces[toSquare] = null;
	}
}
