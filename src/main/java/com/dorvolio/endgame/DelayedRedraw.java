/*
 * Retries ModelListener.deliver for one board point. deliver posts it again every 50 ms until the
 * board is ready.
 */
package com.dorvolio.endgame;

import com.obbebex.endgame.ui.utils.chessboard.BoardPoint;

final class DelayedRedraw implements Runnable {

	final ModelListener owner;
	final BoardPoint node;

	DelayedRedraw(ModelListener listener, BoardPoint node) {
		this.owner = listener;
		this.node = node;
	}

	@Override
	public final void run() {
		owner.deliver(this.node);
	}
}
