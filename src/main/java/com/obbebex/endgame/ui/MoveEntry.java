/*
 * A mutable pair of a move and a short index, with fields open to the package.
 */
package com.obbebex.endgame.ui;

import com.obbebex.endgame.model.moves.Move;

final class MoveEntry {
    Move move;
    short index;

    MoveEntry(Move move, short index) {
        this.move = move;
        this.index = index;
    }
}
