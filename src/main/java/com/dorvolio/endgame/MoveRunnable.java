package com.dorvolio.endgame;

import com.obbebex.endgame.ui.utils.chessboard.BoardPoint;

/**
 * Runnable for commit move.
 *
 */
final class MoveRunnable implements Runnable {

	/**
	 * Deferred commitMove call. The scheduleForNextTime value is passed unchanged as its second
	 * argument.
	 */
	final BoardEventHandler handler;
	final BoardPoint node;
    final boolean scheduleForNextTime;

	MoveRunnable(BoardEventHandler handler, BoardPoint node, boolean scheduleForNextTime) {
		this.handler = handler;
		this.node = node;
        this.scheduleForNextTime = scheduleForNextTime;
	}

	@Override
	public final void run() {
		this.handler.commitMove(this.node, this.scheduleForNextTime);
	}
}
