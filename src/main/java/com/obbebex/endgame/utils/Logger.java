/*
 * Static logging entry points: plain messages go through log, and throwables through
 * formatThrowable and logChunked. DEBUG is fixed to false in the static initializer, so the
 * message loops never run.
 */
package com.obbebex.endgame.utils;

import android.text.TextUtils;

import com.dorvolio.endgame.ServiceUrlProvider;

/**
 * Logger helper; messages are only processed when DEBUG is enabled.
 * 
 */
public class Logger {

	private static final int MAX_MESG_LEN = 300;
	private static final String TAG = Logger.class.getName();
	private static final boolean DEBUG;

	static {
		// Calling ServiceUrlProvider.getInstance here makes it run as soon as Logger is first
		// loaded.
		ServiceUrlProvider.getInstance();
		DEBUG = false;
	}

	public static void log(String message) {
		if (DEBUG) {
			int length;
			for (; !TextUtils.isEmpty(message); message = message.substring(length)) {
				// The message is cut into pieces of at most MAX_MESG_LEN characters: a
				// 650-character message gives pieces of 300, 300 and 50.
				length = Math.min(MAX_MESG_LEN, message.length());
				message.substring(0, length);
			}
		}
	}

	public static void logWithTag(String tag, String message) {
		log(tag + ": " + message);
	}

	public static void logException(Throwable e) {
		logChunked(formatThrowable(e), false);
	}

	public static void logErrorWithMessage(String message, Throwable ex) {
		logChunked(message + ": " + formatThrowable(ex), false);
	}

	private static void logChunked(String message, boolean logTime) {
		if (DEBUG) {
			int length;
			for (; !TextUtils.isEmpty(message); message = message.substring(length)) {
				length = message.length();
				message.substring(0, length);
			}
		}
	}

	private static String formatThrowable(Throwable e) {
		// The text is the throwable's toString followed by one stack frame per line, using the
		// platform line separator.
		StringBuilder message = new StringBuilder("ERROR: ");

		message.append(e.toString());

		String newLine = System.getProperty("line.separator");

		message.append(newLine);

		for (StackTraceElement ste : e.getStackTrace()) {
			message.append(ste);
			message.append(newLine);
		}

		return message.toString();
	}
}
