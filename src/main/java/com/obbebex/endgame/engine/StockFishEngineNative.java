/*
 * Wraps an engine process reached through a native library as a lazily created singleton. Lines go
 * to it through writeLine, which adds the newline, and come back one at a time through readLine
 * with a timeout; both directions are logged.
 */
package com.obbebex.endgame.engine;

import com.obbebex.endgame.utils.Logger;

/**
 * Singleton class for stockfish chess engine
 */
public class StockFishEngineNative {

	private static final String tag = StockFishEngineNative.class.getSimpleName();
	private static StockFishEngineNative instance;

	/**
	 * startProcess does not set this itself; the analysis thread sets it after starting the
	 * process, so the UCI handshake runs only once.
	 */
	public boolean processStarted = false;

	static { // load chess engine native library
		System.loadLibrary("jni");
	}

	private StockFishEngineNative() {}

	public static StockFishEngineNative getInstance() {
		if (instance == null)
			instance = new StockFishEngineNative();
		return instance;
	}

	/**
	 * Responsible for native code calling
	 */
	final native void startProcess();

	private final native String readFromProcess(int timeout);

	private final native void writeToProcess(String data);

	public final String readLine(int timeout) {
		String txt = readFromProcess(timeout);
		Logger.logWithTag(tag, "Engine.readFromProcess: " + txt);
		return txt;
	}

	public final synchronized void writeLine(String txt) {
		Logger.logWithTag(tag, "Engine.writeLineToProcess: " + txt);
		writeToProcess(txt + "\n");
	}

}
