/*
 * White rook: file or rank moves with a clear path, plus castling bookkeeping when the rook leaves
 * a corner square.
 */
package com.obbebex.endgame.model.piece;

import com.obbebex.endgame.model.Board;
import com.obbebex.endgame.model.moves.Move;

public class WhiteRook extends WhitePiece implements RookMovable
{
    public WhiteRook ()
    {
        type = 9;
    }

    @Override
    public final boolean canMove (final Board board, final short from, final short to)
    {
        return super.canMove (board, from, to) &&
               (from % 8 == to % 8 ||
                from / 8 == to / 8) &&
               board.isPathClear (from, to);
    }

    /**
     * After WhitePiece has built and check-tested the move, leaving corner 0 clears the right
     * revoked by revokeBlackQueenside and leaving 7 the one revoked by revokeBlackKingside; moves
     * from any other square keep both.
     */
    @Override
    public final Move createMove (final Board board, final short from, final short to)
    {
        final Move move = super.createMove (board, from, to);

        if (move != null)
        {
            if (from == 0)
            {
                move.revokeBlackQueenside ();
            }
            else if (from == 7)
            {
                move.revokeBlackKingside ();
            }
        }
        else
        {
            return null;
        }

        return move;
    }
}
