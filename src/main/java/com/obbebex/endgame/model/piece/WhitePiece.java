/*
 * Shared white-side rules: the base canMove forbids staying put or landing on a white piece, and
 * createMove keeps a move from Piece only when the white king is out of check after it.
 */
package com.obbebex.endgame.model.piece;

import com.obbebex.endgame.model.Board;
import com.obbebex.endgame.model.moves.Move;

public abstract class WhitePiece extends Piece
{
    @Override
    public boolean canMove (final Board board, final short from, final short to)
    {
        //Board rules -- move not to same pos, take only black
        return from != to && !(board.pieces[to] instanceof WhitePiece);
    }

    @Override
    public Move createMove (final Board board, final short from, final short to)
    {
        final Move move = super.createMove (board, from, to);

        if (move == null)
        {
            return null;
        }

        move.incrementFullMoves ();

        // The board is changed in place between apply and undo, only while isWhiteKingInCheck
        // runs.
        move.apply (board);
        final boolean legal = !board.isWhiteKingInCheck ();
        move.undo (board);

        return legal ? move : null;
    }
}
