/*
 * Names the columns of the favorites table, used as SQL identifiers.
 */
package com.obbebex.endgame.database;

enum FavoriteColumn {
    NAME,
    PUZZLE_ID
}
