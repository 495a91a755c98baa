/*
 * White queen: a file, rank or equal-distance diagonal move, with isPathClear required between
 * from and to.
 */
package com.obbebex.endgame.model.piece;

import com.obbebex.endgame.model.Board;

public class WhiteQueen extends WhitePiece implements QueenMovable
{
    public WhiteQueen ()
    {
        type = 10;
    }

    @Override
    public final boolean canMove (final Board board, final short from, final short to)
    {
        // Equal file and rank distance means a diagonal, e.g. 0 to 27.
        return super.canMove (board, from, to) &&
               (from % 8 == to % 8 ||
                from / 8 == to / 8 ||
                Math.abs (from % 8 - to % 8) ==
                Math.abs (from / 8 - to / 8)) &&
               board.isPathClear (from, to);
    }
}
