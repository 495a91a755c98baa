package com.obbebex.endgame.database;

import com.obbebex.endgame.model.Puzzle;

/**
 * Puzzle lookups; pgnFilter is spliced into SQL text as is, so it must be a complete WHERE
 * condition.
 */
public interface PuzzleRepository {
    /**
     * Returns a random puzzle matching pgnFilter
     *
     * @param pgnFilter    partial sql condition for filtering puzzles
     * @param orderPuzzles if true, only the first 66% of matching puzzles are picked from
     * @return found puzzle or null
     */
    Puzzle findPuzzle(String pgnFilter, boolean orderPuzzles);

    /**
     * Returns puzzle with specified id
     *
     * @param puzzleId id of requested puzzle
     * @return puzzle with specified id
     */
    Puzzle findPuzzleById(long puzzleId);
}
