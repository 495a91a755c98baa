/*
 * Places a new piece, built by reflection from pieceClass, on the destination square, with -1 as
 * the source square. pieceClass must be set before apply. Undo reinstalls the before state and
 * empties the square.
 */
package com.obbebex.endgame.model.moves;

import com.crashlytics.android.Crashlytics;
import com.obbebex.endgame.model.piece.Piece;
import com.obbebex.endgame.model.Board;
import com.obbebex.endgame.model.BoardState;

public final class SpawnPieceMove extends Move {

	public Class<?> pieceClass;

	public SpawnPieceMove(BoardState boardState, short fromSquare, short toSquare) {
		// a spawned piece has no source square
		super(boardState, (short) -1, toSquare);
	}

	@Override
	public final void apply(Board board) {
		try {
			// If instantiation fails the exception is only logged, and the state assignment below
			// is skipped, so the board keeps its old state.
			board.pieces[toSquare] = (Piece) pieceClass.newInstance();
			board.state = boardAfter;
		} catch (IllegalAccessException e) {
			Crashlytics.logException(e);
			e.printStackTrace();
		} catch (InstantiationException e) {
			Crashlytics.logException(e);
			e.printStackTrace();
		}
	}

	@Override
	public final void undo(Board board) {
		board.state = boardBefore;
		board.pieces[toSquare] = null;
	}
}
