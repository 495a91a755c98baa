/*
 * Names the three modes an activity can run in: playing, game watching and analysis.
 */
package com.obbebex.endgame.ui;

public enum ActivityMode {
    PLAYING, GAME_WATCHING, ANALYSIS
}
