package com.dorvolio.endgame;

import com.obbebex.endgame.model.moves.Move;

public interface GameCallback {

	/**
	 * Invoked after the board view has been updated.
	 */
	void onReset();

	/**
	 * Invoked when board has been changed (as result of user moving piece etc)
	 * to play a corresponding sound.
	 *
	 * @param move the move that changed the board.
	 */
	void onPieceChanged(final Move move);

	/**
	 * Invoked when a move has been committed on the board.
	 *
	 * @param selected the committed move.
	 * @param scheduleForNextTime whether the move is a promotion to a piece
	 * other than a queen.
	 */
	void onPieceMoved(final Move selected, final boolean scheduleForNextTime);

	/**
	 * Reports a change in the controller's busy state.
	 */
	void onBusyChanged(boolean busy);

	/**
	 * Runs the task later; BoardEventHandler defers committing moves through it.
	 */
	void post(Runnable runnable);
}
