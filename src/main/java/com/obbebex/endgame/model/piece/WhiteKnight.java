/*
 * White knight: the jump is checked by square arithmetic alone, with no path test.
 */
package com.obbebex.endgame.model.piece;

import com.obbebex.endgame.model.Board;

public class WhiteKnight extends WhitePiece implements KnightMovable
{
    public WhiteKnight ()
    {
        type = 8;
    }

    @Override
    public final boolean canMove (final Board board, final short from, final short to)
    {
        // Both file and rank must change and the distances must sum to 3, leaving only 1+2 or 2+1;
        // e.g. 1 to 18.
        return super.canMove (board, from, to) &&
               from % 8 != to % 8 &&
               from / 8 != to / 8 &&
               Math.abs (from % 8 - to % 8) +
               Math.abs (from / 8 - to / 8) == 3;
    }
}
