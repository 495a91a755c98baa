/*
 * Holds one puzzle in public fields, serializable with the rest of the model.
 */
package com.obbebex.endgame.model;

import com.dorvolio.endgame.Points;

import java.io.Serializable;

/**
 * One row of the puzzle database's compositions table: the start position (FEN), the solution
 * (PGN movetext), the endgame type and the difficulty.
 */
public final class Puzzle implements Serializable {

    /** Null for a position that has no row in the puzzle database. */
    public Integer id;
    public String fen;
    public String pgn;
    /** The game_type column, e.g. "KRP vs KR". */
    public String type;
    public Points difficulty;

    /**
     * Stores the arguments as given; gameType goes into the field type.
     */
    public Puzzle(int id, String fen, String pgn, String gameType, Points difficulty) {
        this.id = id;
        this.fen = fen;
        this.pgn = pgn;
        this.type = gameType;
        this.difficulty = difficulty;
    }
}
