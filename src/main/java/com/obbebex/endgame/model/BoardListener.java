/*
 * Callback interface for a move being selected, applied or revoked, and for the whole board
 * changing.
 */
package com.obbebex.endgame.model;

import com.obbebex.endgame.model.moves.Move;

public interface BoardListener {
	public abstract void onMoveSelected(Move move);

	public abstract void onMoveApplied(Move move);

	public abstract void onMoveRevoked(Move move);

	public abstract void onBoardChanged(Board board);
}
