package com.dorvolio.endgame;

import com.obbebex.endgame.ui.utils.chessboard.BoardPoint;

/**
 * Runnable for commit move.
 *
 */
final class MoveRunnable implements Runnable {

	/**
	 * Deferred commitMove call. The animate value is passed unchanged as its second argument.
	 */
	final BoardEventHandler handler;
	final BoardPoint node;
    final boolean animate;

	MoveRunnable(BoardEventHandler handler, BoardPoint node, boolean animate) {
		this.handler = handler;
		this.node = node;
        this.animate = animate;
	}

	@Override
	public final void run() {
		this.handler.commitMove(this.node, this.animate);
	}
}
