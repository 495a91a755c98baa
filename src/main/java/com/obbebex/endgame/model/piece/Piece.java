package com.obbebex.endgame.model.piece;

import com.google.gson.annotations.Expose;
import com.obbebex.endgame.model.Board;
import com.obbebex.endgame.model.moves.Move;

import java.io.Serializable;

/**
 * Base class for all pieces; type is exposed to Gson, and each subclass constructor sets its own
 * code.
 */
public abstract class Piece implements Serializable
{
    @Expose
    public int type;

    /**
     * Checks whether piece at [from] can move to [to].
     *
     * @param board the board
     * @param from  the location
     * @param to    the destination
     * @return true if and only if the piece can be moved
     */
    public boolean canMove (final Board board, final short from, final short to)
    {
        // A subclass that does not override canMove can never move.
        return false;
    }

    /**
     * Checks whether piece at [from] can attack [to].
     *
     * @param board the board
     * @param from  the location
     * @param to    the destination
     * @return true if and only if the piece can attack
     */
    public boolean canAttack (final Board board, final short from, final short to)
    {
        // Attacks default to moves; kings and pawns override this because their moves and attacks
        // differ.
        return canMove (board, from, to);
    }

    public Move createMove (final Board board, final short from, final short to)
    {
        // A rejected move yields null rather than an exception, and every caller shown checks for
        // it.
        if (!canMove (board, from, to))
        {
            return null;
        }

        final Move move = new Move (board.state, from, to);

        // These are the defaults for any move: pass the turn and clear the en passant square;
        // subclasses adjust them afterwards.
        move.toggleTurn ();
        move.setEnPassant ((short)-1);

        // Quiet moves advance the half-move clock, while captures reset it.
        if (board.pieces[to] == null)
        {
            move.incrementHalfMoves ();
        }
        else
        {
            move.resetHalfMoves ();

            // capturing a rook on its home corner removes that castling right
            if (board.pieces[to] instanceof BlackRook)
            {
                // Square 56 is the queenside corner and 63 the kingside corner.
                if (to == 56)
                {
                    move.revokeWhiteQueenside ();
                }
                else if (to == 63)
                {
                    move.revokeWhiteKingside ();
                }
            }
            else if (board.pieces[to] instanceof WhiteRook)
            {
                // Square 0 is the queenside corner and 7 the kingside corner.
                if (to == 0)
                {
                    move.revokeBlackQueenside ();
                }
                else if (to == 7)
                {
                    move.revokeBlackKingside ();
                }
            }
        }

        return move;
    }
}
