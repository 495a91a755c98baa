/*
 * Names the columns of the game history table, used as SQL identifiers.
 */
package com.obbebex.endgame.database;

enum HistoryColumn {
    FEN_PUZZLE_ID,
    FEN_MOVE_HISTORY,
    IS_SUCCESS,
    SCORE,
    SCORE_PROGRESS,
    WRONG_USER_MOVE_FROM,
    WRONG_USER_MOVE_TO,
    WRONG_USER_MOVE_INDEX,
    TIMESTAMP
}
