/*
 * Enumerates the database tables, each constant spelled as the table's own name.
 */
package com.obbebex.endgame.database;

/**
 * Table names; sqlite_sequence keeps lowercase because it is SQLite's internal table name.
 */
enum Table {
    HISTORY, sqlite_sequence, STATISTICS, FAVORITE_PUZZLES, PUZZLE_COMMENTS_OPEN_AT
}
