/*
 * Two ways a board background may be given, stored by name.
 */
package com.obbebex.endgame.preferences;

public enum BackgroundType {
	COLOR,
	RESOURCE
}
