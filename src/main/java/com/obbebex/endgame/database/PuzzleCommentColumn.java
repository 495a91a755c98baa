/*
 * Names the columns of the table storing each puzzle's comment-open time.
 */
package com.obbebex.endgame.database;

/**
 * PuzzleCommentColumn
 */
enum PuzzleCommentColumn {
    PUZZLE_ID,
    COMMENT_OPEN_AT
}
