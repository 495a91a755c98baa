/*
 * White bishop: a move passes when WhitePiece's base rules hold, the file and rank distances are
 * equal, and isPathClear holds between the squares.
 */
package com.obbebex.endgame.model.piece;

import com.obbebex.endgame.model.Board;

public class WhiteBishop extends WhitePiece implements BishopMovable
{
    public WhiteBishop ()
    {
        type = 7;
    }

    @Override
    public final boolean canMove (
        final Board board,
        final short from,
        final short to)
    {
        // Square index is rank*8+file; e.g. 2 to 20 changes two files and two ranks, which is a
        // diagonal.
        return super.canMove (board, from, to) &&
               Math.abs (from % 8 - to % 8) ==
               Math.abs (from / 8 - to / 8) &&
               board.isPathClear (from, to);
    }
}
