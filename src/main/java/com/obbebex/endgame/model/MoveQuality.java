/*
 * Grades a move from very poor to very good; PgnMove uses NORMAL_MOVE as its default.
 */
package com.obbebex.endgame.model;

public enum MoveQuality {
    NORMAL_MOVE, GOOD_MOVE, POOR_MOVE, VERY_GOOD_MOVE, VERY_POOR_MOVE, ;
}
