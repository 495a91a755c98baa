/*
 * Two kinds of analytics tracker, with no data of their own.
 */
package com.dorvolio.endgame;

public enum TrackerType {
	APP_TRACKER,
	GLOBAL_TRACKER;
}
