package com.obbebex.endgame.engine;

import com.obbebex.endgame.model.Board;
import com.obbebex.endgame.model.ChessNotation;
import com.obbebex.endgame.ui.BaseChessActivity;

final class AnalysisRunnable implements Runnable {

	final EngineAnalyzer analyzer;
	final Board board;
	final BaseChessActivity activity;

	AnalysisRunnable(EngineAnalyzer analyzer, Board board, BaseChessActivity activity) {
		this.analyzer = analyzer;
		this.board = board;
		this.activity = activity;
	}

	/**
	 * Is executed in analysis thread.
	 * Starts engine process, initializes it and runs analysis for the board
	 */
	@Override
	public final void run() {
		// Puts the deadline in the past, so an analysis still running on another thread sends
		// "stop" and releases lock.
		analyzer.setTimeout(-1);

		synchronized (analyzer.lock) {
			synchronized (analyzer) {
				// A later request has put the deadline in the past and waits for lock; it runs
				// in place of this one.
				if (analyzer.analysisThread != Thread.currentThread())
					return;
				analyzer.stopTime = null; // no time limit
				// Switching to another activity class drops the old results and forces
				// "ucinewgame".
				if (analyzer.activityClass != null &&
						!activity.getClass().equals(analyzer.activityClass))
					analyzer.reset();
				analyzer.activityClass = activity.getClass();
				analyzer.lastSentVariation.clear();
			}
			analyzer.activityGone = false;
			analyzer.stopRequested = false;
			// The engine is started and set up only once per process lifetime. Later analyses
			// reuse it.
			if (!analyzer.engine.processStarted) {
				StockFishEngineNative engine = analyzer.engine;
				if (!engine.processStarted) {
					engine.startProcess();
					engine.processStarted = true;
				}
				analyzer.engine.writeLine("uci");
				// Skips the engine's banner lines until "uciok". Empty timeout lines keep the loop
				// going.
				while (!EngineAnalyzer.splitTokens(analyzer.engine.readLine(1000))[0].equals("uciok"))
					;
				analyzer.engine.writeLine("setoption name Hash value 32");
				analyzer.engine.writeLine("setoption name Ponder value false");
				analyzer.engine.writeLine("setoption name Aggressiveness value 185");
			}
			// Works on a copy, so later changes to the caller's board don't affect the analysed
			// position.
			analyzer.board = board.copy();
			String cmd = "position fen " + ChessNotation.toFen(analyzer.board);
			if (analyzer.newGame) {
				analyzer.newGame = false;
				analyzer.engine.writeLine("ucinewgame");
				// Waits until the engine has finished resetting before the position is sent.
				analyzer.waitForReady();
			}
			analyzer.engine.writeLine(cmd);
			String cmdGo = "go infinite";
			// Searches without a limit. runAnalysis decides when to send "stop".
			analyzer.engine.writeLine(cmdGo);
			analyzer.runAnalysis();
		}
	}

}
