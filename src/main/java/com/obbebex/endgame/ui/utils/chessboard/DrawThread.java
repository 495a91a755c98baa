/*
 * Background render loop that locks the board's canvas target, has the board draw into it, then
 * posts it, starting frames at least 29 ms apart. While paused it waits on the shared lock, and
 * resumeDrawing clears the flag and wakes it. The loop runs only while running is true, so the
 * flag must be set before start.
 */
package com.obbebex.endgame.ui.utils.chessboard;

import android.annotation.SuppressLint;
import android.graphics.Canvas;

final class DrawThread extends Thread {

    private final ChessBoardPlain board;
    boolean paused, running;
    Object lock;

    public DrawThread(ChessBoardPlain b) {
	super("DrawThreed");
	board = b;
	lock = new Object();
    }

    public final void resumeDrawing() {
	synchronized (lock) {
	    paused = false;
	    lock.notifyAll();
	}
    }

    @SuppressLint("WrongCall")
    public final void run() {
	CanvasTarget target = board.getBoardDrawingView();
	Canvas canvas;
	long finish, start = 0;
	while (running) {
	    synchronized (lock) {
		while (paused) {
		    try {
			lock.wait();
		    } catch (InterruptedException e) {
		    }
		}
	    }
	    // Time since the last frame began. For example, a 10 ms frame leads to a 19 ms sleep, and
	    // the first pass, with start at 0, never sleeps.
	    finish = System.currentTimeMillis() - start;
	    if (finish < 29) {
		try {
		    Thread.sleep(29 - finish);
		} catch (InterruptedException e) {
		}
	    }
	    start = System.currentTimeMillis();
	    canvas = null;
	    try {
		canvas = target.lockCanvas();
		if (canvas != null) {
		    board.drawBoard(canvas);
		}
	    } finally {
		// Posting in finally releases the canvas even when drawBoard throws.
		if (canvas != null) {
		    target.unlockCanvasAndPost(canvas);
		}
	    }
	}
    }
}
