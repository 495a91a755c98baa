package com.obbebex.endgame.engine;

import com.obbebex.endgame.model.Board;
import com.obbebex.endgame.ui.BaseChessActivity;
import com.obbebex.endgame.ui.DisableBoardRunnable;
import com.obbebex.endgame.ui.EnableBoardRunnable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Drives the engine in its text protocol. Results go only to the current activity, and only when
 * its class equals activityClass.
 */
public class EngineAnalyzer {

	private static final String TAG = EngineAnalyzer.class.getSimpleName();
	private static EngineAnalyzer instance;
	public StockFishEngineNative engine;
	/**
	 * Synchronized by EngineAnalyzer.this
	 */
	public Class<? extends BaseChessActivity> activityClass;
	public boolean activityGone;
	/**
	 * Synchronized by EngineAnalyzer.this
	 */
	private BaseChessActivity activity;
	/**
	 * Thread running the analysis
	 */
	public Thread analysisThread;
	/**
	 * Synchronized by EngineAnalyzer.this
	 */
	Board board;
	/**
	 * Synchronized by EngineAnalyzer.this
	 */
	boolean newGame = false;
	/**
	 * Synchronized by EngineAnalyzer.this
	 */
	private volatile boolean hasPrincipalVariation = false;
	/**
	 * Synchronized by EngineAnalyzer.this
	 */
	private volatile boolean mateFound = false;
	/**
	 * Synchronized by EngineAnalyzer.this
	 */
	private ArrayList<String> principalVariation = new ArrayList<String>();
	/**
	 * Synchronized by EngineAnalyzer.this
	 */
	private int depth;
	/**
	 * Synchronized by EngineAnalyzer.this
	 */
	private Float score;
	/**
	 * Synchronized by EngineAnalyzer.this
	 */
	private Integer mateIn;
	/**
	 * Time at which the analysis is stopped, null for no limit
	 */
	Long stopTime;
	/**
	 * Set once "stop" has been sent to the engine
	 */
	volatile boolean stopRequested;
	/**
	 * Held by the analysis thread while it sets up and runs the analysis
	 */
	Object lock = new Object();
	/**
	 * Synchronized by EngineAnalyzer.this
	 */
	ArrayList<String> lastSentVariation = new ArrayList<String>();

	private EngineAnalyzer() {
		engine = StockFishEngineNative.getInstance();
		newGame = true;
	}

	public static EngineAnalyzer getInstance() {
		if (instance == null)
			instance = new EngineAnalyzer();
		return instance;
	}

	/**
	 * Requests engine to analyze board
	 *
	 * @param argBoard board for analysis
	 */
	public synchronized void analyze(Board argBoard) {
		BaseChessActivity activity = this.activity;
		// Each call starts a new thread. The threads queue on lock in AnalysisRunnable, so a new
		// analysis waits until the previous runAnalysis returns.
		analysisThread = new Thread(new AnalysisRunnable(this, argBoard, activity));
		analysisThread.start();
	}

	/**
	 * Sets the time for analysis
	 *
	 * @param timeoutMs time to analyze in milliseconds
	 */
	public synchronized void setTimeout(long timeoutMs) {
		stopTime = System.currentTimeMillis() + timeoutMs;
	}

	/**
	 * Must be called when Activity is stopped for engine to know where to stop
	 *
	 * @param activity activity which is now in Stopped state (must has called onStop())
	 */
	public synchronized void onActivityStopped(BaseChessActivity activity) {
		// Calls from activities of any other class are ignored.
		if (activity.getClass().equals(activityClass))
			stopTime = null; // Lifts the deadline set in onPause, so the analysis goes on
	}

	/**
	 * Makes the next analysis send "ucinewgame" and drops the previous results.
	 */
	public synchronized void reset() {
		newGame = true;
		hasPrincipalVariation = false;
		mateFound = false;
		score = null;
		mateIn = null;
	}

	/**
	 * Is executed in analysis thread after the engine got the position.
	 * Listens for new engine info, parses it, publishes partial and final results.
	 * Stops the analysis on timeout or maximum depth.
	 */
	void runAnalysis() {
		// Results from the previous position are cleared before the new output is read.
		hasPrincipalVariation = false;
		mateFound = false;
		depth = 0;
		mateIn = null;
		score = null;

		synchronized (this) {
			if (getActiveActivity() != null) {
				BaseChessActivity activity = getActiveActivity();
				activity.runOnUiThread(new EnableBoardRunnable(activity));
			}
		}

		while (true) {
			// The first read waits up to 2 s. After one line arrives, timeout 0 only drains lines
			// already waiting.
			int timeout = 2000;
			// read all lines currently available from the engine
			while (true) {
				String line = engine.readLine(timeout);

				// An empty line means nothing arrived within the timeout.
				if (line.length() == 0)
					break;
				final String[] tok = splitTokens(line);
				if (tok[0].equals("info"))
					parseInfo(tok);
				else if (tok[0].equals("bestmove")) {
					// After "stop", finishAnalysis has already run in the loop below. The bestmove
					// that answers it only ends the thread.
					if (!stopRequested)
						finishAnalysis();
					return;
				}
				timeout = 0;
			}
			publishResults();
			try {
				// Results are published about ten times a second.
				Thread.sleep(100);
			}
			catch (InterruptedException e) {}
			synchronized (this) {
				// Ends at the deadline or at depth 100. stopRequested keeps the following bestmove
				// from finishing a second time.
				if ((stopTime != null && stopTime < System.currentTimeMillis()) ||
						depth >= 100) {
					engine.writeLine("stop");
					finishAnalysis();
					stopRequested = true;
				}
			}
		}
	}

	/**
	 * Must be called on analysis finish to notify activity it process is ended
	 */
	private synchronized void finishAnalysis() {
		if (getActiveActivity() != null) {
			BaseChessActivity activity = getActiveActivity();
			activity.runOnUiThread(new DisableBoardRunnable(activity));
		}
		else
			activityGone = true;
		stopTime = null;
	}

	/**
	 * Helper method to wait for engine to be ready
	 */
	void waitForReady() {
		engine.writeLine("isready");
		// Discards every line until "readyok". Empty timeout lines just loop again.
		while (!engine.readLine(1000).equals("readyok"))
			;
	}

	/**
	 * Called from same thread for partial and final results
	 * Calls activity.showMoveHints() to pass results if there is an active activity instance
	 */
	private synchronized void publishResults() {
		if (getActiveActivity() == null)
			return;
		if (hasPrincipalVariation || mateFound) {
			// Calculate if PV has changed
			boolean same = true;
			// A longer variation counts as changed. Otherwise it is compared as a prefix, so last
			// sent [e2e4, e7e5] and new [e2e4] count as the same and are not resent.
			if (lastSentVariation.size() < principalVariation.size())
				same = false;
			else {
				Iterator<String> lastSentVariationIterator = principalVariation.iterator();
				int i = 0;
				while (lastSentVariationIterator.hasNext()) {
					String s = lastSentVariationIterator.next();
					if (!s.equals(lastSentVariation.get(i++))) {
						same = false;
						break;
					}
				}
			}
			if (!same) {
				// Clones are passed so later parseInfo calls don't change the list the UI is
				// holding.
				getActiveActivity().showMoveHints((List<String>) principalVariation.clone(),
						depth, score, mateIn, board);
				lastSentVariation = (ArrayList<String>) principalVariation.clone();
			}
		}
	}

	/**
	 * Gets the current activity if it is of the class the analysis runs for
	 *
	 * @return activity or null (if there is no activity or it is of another class)
	 */
	private synchronized BaseChessActivity getActiveActivity() {
		// Matches by class, not by instance, so a recreated activity of the same class still gets
		// results.
		return activity != null && activity.getClass().equals(activityClass) ? activity : null;
	}

	public synchronized void setActivity(BaseChessActivity activity) {
		this.activity = activity;
	}

	/**
	 * Check if a current activity instance is different from initialized
	 *
	 * @param activity activity to check
	 * @return true if analysis runs for another activity (not current)
	 */
	public synchronized boolean isActivityChanged(BaseChessActivity activity) {
		// False while no analysis has run yet (activityClass is null).
		return activityClass != null && !activity.getClass().equals(activityClass);
	}

	/**
	 * Check if analysis is complete
	 *
	 * @param activity activity to check
	 * @return true if depth is max for this activity's analysis
	 */
	public synchronized boolean isDepthReached(BaseChessActivity activity) {
		return !isActivityChanged(activity) && depth >= 100;
	}

	/** Splits strings by tokens */
	static String[] splitTokens(String line) {
		// Trimming first keeps a leading space from producing an empty first token. " info depth
		// 3" gives [info, depth, 3].
		return line.trim().split("\\s+");
	}

	/**
	 * Parses an engine info line into depth, principal variation and score
	 *
	 * @param tok parsed line
	 */
	private synchronized void parseInfo(String[] tok) {
		int n = tok.length;
		// Runs only to n - 1 because each keyword needs a value after it. Unknown tokens are
		// skipped one at a time.
		for (int i = 1; i < n - 1; ) {
			l2:
			{
				final String str = tok[i++];
				if (str.equals("depth")) {
					depth = Integer.parseInt(tok[i++]);
					break l2;
				}
				if (str.equals("pv")) {
					// pv takes every remaining token on the line.
					principalVariation.clear();
					for (; i < n; i++)
						principalVariation.add(tok[i]);
					hasPrincipalVariation = true;
					break l2;
				}
				if (str.equals("score")) {
					String scoreType = tok[i++];
					if (scoreType.equals("mate")) {
						// score and mateIn are never cleared by each other. Once a mate is
						// reported, mateIn keeps its value even when later lines give cp.
						mateIn = Integer.parseInt(tok[i++]);
						mateFound = true;
					}
					else if (scoreType.equals("cp")) {
						// Centipawns to pawns: cp 135 gives 1.35.
						score = Integer.parseInt(tok[i++]) / 100f;
					}
					else if (scoreType.equals("upperbound") ||
							scoreType.equals("lowerbound")) {
						// bound markers carry no value
					}
					hasPrincipalVariation = true;
					break l2;
				}
			}
		}
	}

}
