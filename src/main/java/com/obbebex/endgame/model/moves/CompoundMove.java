/*
 * Wraps another move so both act on one board. Apply runs the inner move first and then this
 * move's own from/to transfer. Undo also handles the inner move first.
 */
package com.obbebex.endgame.model.moves;

import com.obbebex.endgame.model.Board;
import com.obbebex.endgame.model.BoardState;

public final class CompoundMove extends Move {

	public Move inner;

	public CompoundMove(BoardState boardState, short fromSquare, short toSquare, Move inner) {
		super(boardState, fromSquare, toSquare);
		this.inner = inner;
	}

	@Override
	public final void apply(Board board) {
		inner.apply(board);
		super.apply(board);
	}

	@Override
	public final void undo(Board board) {
		inner.undo(board);
		super.undo(board);
	}
}
